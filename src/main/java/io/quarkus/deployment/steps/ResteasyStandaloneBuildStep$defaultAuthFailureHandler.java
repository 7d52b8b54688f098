/*
 * Builds the default authentication failure handler from a ResteasyStandaloneRecorder and
 * publishes it in the StartupContext under proxykey18 for a later task.
 */
package io.quarkus.deployment.steps;

import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;

public class ResteasyStandaloneBuildStep$defaultAuthFailureHandler implements StartupTask {

    @Override
    public void deploy(final StartupContext startupContext) {
        startupContext.setCurrentBuildStepName("ResteasyStandaloneBuildStep.defaultAuthFailureHandler");
        Object[] array = $quarkus$createArray();
        deploy_0(startupContext, array);
    }

    public void deploy_0(final StartupContext startupContext, Object[] array) {
        // The recorder receives HttpConfiguration_2 wrapped in a RuntimeValue; the static field is
        // read at this moment, so Config.initialize must already have filled it, or a null is
        // wrapped.
        io.quarkus.resteasy.runtime.standalone.ResteasyStandaloneRecorder resteasystandalonerecorder = new io.quarkus.resteasy.runtime.standalone.ResteasyStandaloneRecorder(new io.quarkus.runtime.RuntimeValue(io.quarkus.runtime.generated.Config.HttpConfiguration_2));
        // VertxHttpProcessor.finalizeRouter adds this as the filter of priority 199.
        Object proxykey18 = resteasystandalonerecorder.defaultAuthFailureHandler();
        startupContext.putValue("proxykey18", proxykey18);
    }

    public Object[] $quarkus$createArray() {
        Object[] array1 = new Object[0];
        return array1;
    }
}
