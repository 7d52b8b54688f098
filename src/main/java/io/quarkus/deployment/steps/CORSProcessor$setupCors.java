/*
 * Creates the CORS handler from the runtime HTTP config and publishes it under proxykey34 for the
 * router step that installs it; deploy records the step name on the context first.
 */
package io.quarkus.deployment.steps;

import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;

public class CORSProcessor$setupCors implements StartupTask {

    @Override
    public void deploy(final StartupContext startupContext) {
        startupContext.setCurrentBuildStepName("VertxHttpProcessor.cors");
        Object[] array = $quarkus$createArray();
        deploy_0(startupContext, array);
    }

    public void deploy_0(final StartupContext startupContext, Object[] array) {
        // The recorder is built with the runtime HTTP config, and corsHandler takes no arguments,
        // so that config is what the handler can draw on.
        io.quarkus.vertx.http.runtime.cors.CORSRecorder corsrecorder = new io.quarkus.vertx.http.runtime.cors.CORSRecorder(io.quarkus.runtime.generated.Config.HttpConfiguration_2);
        // VertxHttpProcessor.finalizeRouter adds this as the filter of priority 300.
        Object proxykey34 = corsrecorder.corsHandler();
        startupContext.putValue("proxykey34", proxykey34);
    }

    public Object[] $quarkus$createArray() {
        Object[] array1 = new Object[0];
        return array1;
    }
}
