/*
 * Creates the scheduler context from the SchedulerConfig root and a new, empty ArrayList, and
 * publishes it in the StartupContext under proxykey124 for a later task to read.
 */
package io.quarkus.deployment.steps;

import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;

public class SchedulerProcessor$create implements StartupTask {

    @Override
    public void deploy(final StartupContext startupContext) {
        startupContext.setCurrentBuildStepName("SchedulerProcessor.create");
        Object[] array = $quarkus$createArray();
        deploy_0(startupContext, array);
    }

    public void deploy_0(final StartupContext startupContext, Object[] array) {
        io.quarkus.scheduler.runtime.SchedulerRecorder schedulerrecorder = new io.quarkus.scheduler.runtime.SchedulerRecorder();
        // The registry has no scheduled methods.
        Object proxykey124 = schedulerrecorder.createContext(io.quarkus.runtime.generated.Config.SchedulerConfig, new java.util.ArrayList());
        // Stored as a plain Object; a reader has to cast it back to the type that createContext
        // returns.
        startupContext.putValue("proxykey124", proxykey124);
    }

    public Object[] $quarkus$createArray() {
        Object[] array1 = new Object[0];
        return array1;
    }
}
