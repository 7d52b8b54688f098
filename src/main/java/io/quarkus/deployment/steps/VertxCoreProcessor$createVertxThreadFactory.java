/*
 * Creates a thread factory for the NORMAL launch mode with a VertxCoreRecorder and stores it in
 * the StartupContext under proxykey23.
 */
package io.quarkus.deployment.steps;

import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;

public class VertxCoreProcessor$createVertxThreadFactory implements StartupTask {

    @Override
    public void deploy(final StartupContext startupContext) {
        startupContext.setCurrentBuildStepName("VertxCoreProcessor.createVertxThreadFactory");
        Object[] array = $quarkus$createArray();
        deploy_0(startupContext, array);
    }

    public void deploy_0(final StartupContext startupContext, Object[] array) {
        io.quarkus.vertx.core.runtime.VertxCoreRecorder vertxcorerecorder = new io.quarkus.vertx.core.runtime.VertxCoreRecorder();
        // ThreadPoolSetup reads proxykey23 as the factory of its executor threads.
        Object proxykey23 = vertxcorerecorder.createThreadFactory(io.quarkus.runtime.LaunchMode.valueOf("NORMAL"));
        // ApplicationImpl lists this task sixth, ahead of
        // ThreadPoolSetup$createExecutor2117483448, so the key already exists when that task runs.
        startupContext.putValue("proxykey23", proxykey23);
    }

    public Object[] $quarkus$createArray() {
        Object[] array1 = new Object[0];
        return array1;
    }
}
