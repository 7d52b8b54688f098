package io.quarkus.deployment.steps;

import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;

/**
 * Tells the blocking-operation check which threads are Vert.x I/O threads; the servlet and health handlers ask it
 * on each request.
 */
public class BlockingOperationControlBuildStep$blockingOP implements StartupTask {

    @Override
    public void deploy(final StartupContext startupContext) {
        startupContext.setCurrentBuildStepName("BlockingOperationControlBuildStep.blockingOP");
        Object[] array = $quarkus$createArray();
        deploy_0(startupContext, array);
    }

    public void deploy_0(final StartupContext startupContext, Object[] array) {
        java.util.List list = new java.util.ArrayList(1);
        list.add(new io.quarkus.vertx.core.runtime.VertxCoreRecorder().detector());
        new io.quarkus.runtime.BlockingOperationRecorder().control(list);
    }

    public Object[] $quarkus$createArray() {
        Object[] array1 = new Object[0];
        return array1;
    }
}
