package io.quarkus.deployment.steps;

import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;

/**
 * Hands the HTTP binder configuration bean to the Vert.x metrics adapter that VertxBinderProcessor.build installed,
 * so it runs after SyntheticBeansProcessor.initRuntime and before the HTTP server opens.
 */
public class VertxBinderProcessor$configureBinderAdapter implements StartupTask {

    @Override
    public void deploy(final StartupContext startupContext) {
        startupContext.setCurrentBuildStepName("VertxBinderProcessor.configureBinderAdapter");
        Object[] array = $quarkus$createArray();
        deploy_0(startupContext, array);
    }

    public void deploy_0(final StartupContext startupContext, Object[] array) {
        io.quarkus.micrometer.runtime.binder.vertx.VertxMeterBinderRecorder vertxmeterbinderrecorder = new io.quarkus.micrometer.runtime.binder.vertx.VertxMeterBinderRecorder();
        vertxmeterbinderrecorder.configureBinderAdapter();
    }

    public Object[] $quarkus$createArray() {
        Object[] array1 = new Object[0];
        return array1;
    }
}
