/*
 * Computes the event-loop thread count from the VertxConfiguration root with a VertxCoreRecorder
 * and publishes it in the StartupContext as proxykey30.
 */
package io.quarkus.deployment.steps;

import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;

public class VertxCoreProcessor$calculateEventLoopThreads implements StartupTask {

    @Override
    public void deploy(final StartupContext startupContext) {
        startupContext.setCurrentBuildStepName("VertxCoreProcessor.calculateEventLoopThreads");
        Object[] array = $quarkus$createArray();
        deploy_0(startupContext, array);
    }

    public void deploy_0(final StartupContext startupContext, Object[] array) {
        io.quarkus.vertx.core.runtime.VertxCoreRecorder vertxcorerecorder = new io.quarkus.vertx.core.runtime.VertxCoreRecorder();
        // The static Config field is read at this point, so it is set only once Config.initialize
        // has run; ApplicationImpl lists this task seventh, after that call.
        io.quarkus.vertx.core.runtime.config.VertxConfiguration vertxconfiguration = io.quarkus.runtime.generated.Config.VertxConfiguration;
        // VertxHttpProcessor.openSocket reads proxykey30 as the number of I/O threads.
        Object proxykey30 = vertxcorerecorder.calculateEventLoopThreads(vertxconfiguration);
        startupContext.putValue("proxykey30", proxykey30);
    }

    public Object[] $quarkus$createArray() {
        Object[] array1 = new Object[0];
        return array1;
    }
}
