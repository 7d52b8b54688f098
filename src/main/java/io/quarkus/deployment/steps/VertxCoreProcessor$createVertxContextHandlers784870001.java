/*
 * Creates the execution context handler with VertxCoreRecorder and stores it as proxykey64.
 * ThreadPoolSetup.createExecutor casts it to ContextHandler and passes it to setupRunTime, so this
 * task must run before the executor is built.
 */
package io.quarkus.deployment.steps;

import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;

public class VertxCoreProcessor$createVertxContextHandlers784870001 implements StartupTask {

    @Override
    public void deploy(final StartupContext startupContext) {
        startupContext.setCurrentBuildStepName("VertxCoreProcessor.createVertxContextHandlers");
        Object[] array = $quarkus$createArray();
        deploy_0(startupContext, array);
    }

    public void deploy_0(final StartupContext startupContext, Object[] array) {
        io.quarkus.vertx.core.runtime.VertxCoreRecorder vertxcorerecorder = new io.quarkus.vertx.core.runtime.VertxCoreRecorder();
        // Reads nothing from the context, so no other task shown here has to run before this one.
        Object proxykey64 = vertxcorerecorder.executionContextHandler();
        startupContext.putValue("proxykey64", proxykey64);
    }

    public Object[] $quarkus$createArray() {
        Object[] array1 = new Object[0];
        return array1;
    }
}
