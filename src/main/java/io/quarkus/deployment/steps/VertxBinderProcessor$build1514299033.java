/*
 * Gets Vert.x metrics options from VertxMeterBinderRecorder and stores them as proxykey5.
 * VertxCoreProcessor.build puts that value in the list it passes to configureVertx, so this task
 * has to run first.
 */
package io.quarkus.deployment.steps;

import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;

public class VertxBinderProcessor$build1514299033 implements StartupTask {

    @Override
    public void deploy(final StartupContext startupContext) {
        startupContext.setCurrentBuildStepName("VertxBinderProcessor.build");
        Object[] array = $quarkus$createArray();
        deploy_0(startupContext, array);
    }

    public void deploy_0(final StartupContext startupContext, Object[] array) {
        io.quarkus.micrometer.runtime.binder.vertx.VertxMeterBinderRecorder vertxmeterbinderrecorder = new io.quarkus.micrometer.runtime.binder.vertx.VertxMeterBinderRecorder();
        // Takes no arguments and reads nothing from the context, so this task depends on no other
        // task shown here.
        Object proxykey5 = vertxmeterbinderrecorder.setVertxMetricsOptions();
        startupContext.putValue("proxykey5", proxykey5);
    }

    public Object[] $quarkus$createArray() {
        Object[] array1 = new Object[0];
        return array1;
    }
}
