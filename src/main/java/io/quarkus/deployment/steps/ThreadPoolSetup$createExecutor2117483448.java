/*
 * Builds the executor from ThreadPoolConfig with ExecutorRecorder.setupRunTime and stores it as
 * proxykey67, which VertxCoreProcessor.build, UndertowBuildStep.boot and
 * SyntheticBeansProcessor.initRuntime read. In turn it needs proxykey64 from
 * VertxCoreProcessor.createVertxContextHandlers, so that task must run first.
 */
package io.quarkus.deployment.steps;

import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;

public class ThreadPoolSetup$createExecutor2117483448 implements StartupTask {

    @Override
    public void deploy(final StartupContext startupContext) {
        startupContext.setCurrentBuildStepName("ThreadPoolSetup.createExecutor");
        Object[] array = $quarkus$createArray();
        deploy_0(startupContext, array);
    }

    public void deploy_0(final StartupContext startupContext, Object[] array) {
        io.quarkus.runtime.ThreadPoolConfig threadpoolconfig = io.quarkus.runtime.generated.Config.ThreadPoolConfig;
        io.quarkus.runtime.ExecutorRecorder executorrecorder = new io.quarkus.runtime.ExecutorRecorder(threadpoolconfig);
        // LaunchMode.valueOf resolves the constant by name and throws IllegalArgumentException for
        // an unknown name; proxykey23 and proxykey64 are cast to ThreadFactory and ContextHandler
        // before the call.
        Object proxykey67 = executorrecorder.setupRunTime((io.quarkus.runtime.ShutdownContext) startupContext.getValue("io.quarkus.runtime.ShutdownContext"), io.quarkus.runtime.LaunchMode.valueOf("NORMAL"), (java.util.concurrent.ThreadFactory) startupContext.getValue("proxykey23"), (org.jboss.threads.ContextHandler) startupContext.getValue("proxykey64"));
        startupContext.putValue("proxykey67", proxykey67);
    }

    public Object[] $quarkus$createArray() {
        Object[] array1 = new Object[0];
        return array1;
    }
}
