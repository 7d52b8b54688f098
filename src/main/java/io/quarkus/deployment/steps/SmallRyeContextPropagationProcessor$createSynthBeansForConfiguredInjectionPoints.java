/*
 * Wraps the ExecutorService that an earlier task stored under proxykey67 into a managed executor
 * and publishes the result as proxykey76.
 */
package io.quarkus.deployment.steps;

import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;

public class SmallRyeContextPropagationProcessor$createSynthBeansForConfiguredInjectionPoints implements StartupTask {

    @Override
    public void deploy(final StartupContext startupContext) {
        startupContext.setCurrentBuildStepName("SmallRyeContextPropagationProcessor.createSynthBeansForConfiguredInjectionPoints");
        Object[] array = $quarkus$createArray();
        deploy_0(startupContext, array);
    }

    /**
     * The lookup is cast to ExecutorService, so any other type stored under proxykey67 fails with
     * ClassCastException; ApplicationImpl runs ThreadPoolSetup$createExecutor2117483448 before
     * this task.
     */
    public void deploy_0(final StartupContext startupContext, Object[] array) {
        io.quarkus.smallrye.context.runtime.SmallRyeContextPropagationRecorder smallryecontextpropagationrecorder = new io.quarkus.smallrye.context.runtime.SmallRyeContextPropagationRecorder();
        // Needs the executor from ThreadPoolSetup (proxykey67).
        Object proxykey76 = smallryecontextpropagationrecorder.initializeManagedExecutor((java.util.concurrent.ExecutorService) startupContext.getValue("proxykey67"));
        // Later lookups must use this exact key string.
        startupContext.putValue("proxykey76", proxykey76);
    }

    public Object[] $quarkus$createArray() {
        Object[] array1 = new Object[0];
        return array1;
    }
}
