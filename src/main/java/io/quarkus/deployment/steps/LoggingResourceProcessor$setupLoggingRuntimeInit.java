/*
 * Initializes the application's logging by passing the Config log roots to a LoggingSetupRecorder
 * built around the console runtime config. deploy records the step name on the shared
 * StartupContext and then calls deploy_0, which reads static Config fields directly, so
 * Config.initialize must already have run; ApplicationImpl calls it before any task.
 */
package io.quarkus.deployment.steps;

import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;

/**
 * Sets up logging from the quarkus.log settings: the console handler, levels and categories. Runs first, so that
 * every later task logs through it.
 */
public class LoggingResourceProcessor$setupLoggingRuntimeInit implements StartupTask {

    @Override
    public void deploy(final StartupContext startupContext) {
        startupContext.setCurrentBuildStepName("LoggingResourceProcessor.setupLoggingRuntimeInit");
        Object[] array = $quarkus$createArray();
        deploy_0(startupContext, array);
    }

    public void deploy_0(final StartupContext startupContext, Object[] array) {
        // One RuntimeValue holding Optional.empty() is reused for all three arguments below that
        // take such a value.
        io.quarkus.runtime.RuntimeValue empty = new io.quarkus.runtime.RuntimeValue(java.util.Optional.empty());
        io.quarkus.runtime.logging.LoggingSetupRecorder loggingsetuprecorder = new io.quarkus.runtime.logging.LoggingSetupRecorder(new io.quarkus.runtime.RuntimeValue(io.quarkus.runtime.generated.Config.ConsoleRuntimeConfig));
        // valueOf resolves the NORMAL constant by name and throws IllegalArgumentException if
        // LaunchMode has no constant of that name.
        loggingsetuprecorder.initializeLogging(io.quarkus.runtime.generated.Config.LogConfig, io.quarkus.runtime.generated.Config.LogBuildTimeConfig, new io.quarkus.runtime.logging.DiscoveredLogComponents(), new java.util.HashMap(), false, empty, empty, new java.util.ArrayList(), new java.util.ArrayList(), new java.util.ArrayList(), new java.util.ArrayList(), new java.util.ArrayList(), empty, io.quarkus.runtime.LaunchMode.valueOf("NORMAL"), true);
    }

    public Object[] $quarkus$createArray() {
        Object[] array1 = new Object[0];
        return array1;
    }
}
