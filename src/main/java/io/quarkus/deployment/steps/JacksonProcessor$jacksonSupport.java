/*
 * Creates the Jackson support supplier and stores it under proxykey96 so later steps can read it
 * from the startup context; deploy records the step name before delegating to deploy_0.
 */
package io.quarkus.deployment.steps;

import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;

public class JacksonProcessor$jacksonSupport implements StartupTask {

    @Override
    public void deploy(final StartupContext startupContext) {
        startupContext.setCurrentBuildStepName("JacksonProcessor.jacksonSupport");
        Object[] array = $quarkus$createArray();
        deploy_0(startupContext, array);
    }

    public void deploy_0(final StartupContext startupContext, Object[] array) {
        io.quarkus.jackson.runtime.JacksonSupportRecorder jacksonsupportrecorder = new io.quarkus.jackson.runtime.JacksonSupportRecorder();
        // The argument is an empty Optional, so no value is passed to the support supplier.
        Object proxykey96 = jacksonsupportrecorder.supplier(java.util.Optional.empty());
        startupContext.putValue("proxykey96", proxykey96);
    }

    public Object[] $quarkus$createArray() {
        Object[] array1 = new Object[0];
        return array1;
    }
}
