package io.quarkus.deployment.steps;

import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;

/**
 * Creates the root meter registry, adds the registries and binders the bean container holds, and stores the HTTP
 * binder configuration under proxykey16. Needs the bean container (proxykey215).
 */
public class MicrometerProcessor$configureRegistry implements StartupTask {

    @Override
    public void deploy(final StartupContext startupContext) {
        startupContext.setCurrentBuildStepName("MicrometerProcessor.configureRegistry");
        Object[] array = $quarkus$createArray();
        deploy_0(startupContext, array);
    }

    public void deploy_0(final StartupContext startupContext, Object[] array) {
        io.quarkus.micrometer.runtime.MicrometerRecorder micrometerrecorder = new io.quarkus.micrometer.runtime.MicrometerRecorder();
        io.quarkus.micrometer.runtime.config.MicrometerConfig micrometerconfig = io.quarkus.runtime.generated.Config.MicrometerConfig;
        micrometerrecorder.createRootRegistry(micrometerconfig, "/", "/");
        java.util.Set set = new java.util.HashSet(1);
        set.add(io.micrometer.prometheus.PrometheusMeterRegistry.class);
        micrometerrecorder.configureRegistries(micrometerconfig, set, (io.quarkus.runtime.ShutdownContext) startupContext.getValue("io.quarkus.runtime.ShutdownContext"));
        // The http-server and http-client binders are off in application.properties.
        Object proxykey16 = micrometerrecorder.configureHttpMetrics(false, false, io.quarkus.runtime.generated.Config.HttpServerConfig, io.quarkus.runtime.generated.Config.HttpClientConfig, io.quarkus.runtime.generated.Config.VertxConfig);
        startupContext.putValue("proxykey16", proxykey16);
    }

    public Object[] $quarkus$createArray() {
        Object[] array1 = new Object[0];
        return array1;
    }
}
