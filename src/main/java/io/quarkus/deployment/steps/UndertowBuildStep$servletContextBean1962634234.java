/*
 * Creates an UndertowDeploymentRecorder and stores its servletContextSupplier result as
 * proxykey103, the input that SyntheticBeansProcessor.initStatic wraps into a bean function.
 */
package io.quarkus.deployment.steps;

import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;

public class UndertowBuildStep$servletContextBean1962634234 implements StartupTask {

    @Override
    public void deploy(final StartupContext startupContext) {
        startupContext.setCurrentBuildStepName("UndertowBuildStep.servletContextBean");
        Object[] array = $quarkus$createArray();
        deploy_0(startupContext, array);
    }

    public void deploy_0(final StartupContext startupContext, Object[] array) {
        // The recorder gets a RuntimeValue built with the no-argument constructor, unlike
        // UndertowBuildStep.boot, which wraps the HTTP configuration.
        io.quarkus.runtime.RuntimeValue runtimevalue = new io.quarkus.runtime.RuntimeValue();
        io.quarkus.undertow.runtime.UndertowDeploymentRecorder undertowdeploymentrecorder = new io.quarkus.undertow.runtime.UndertowDeploymentRecorder(runtimevalue);
        Object proxykey103 = undertowdeploymentrecorder.servletContextSupplier();
        startupContext.putValue("proxykey103", proxykey103);
    }

    public Object[] $quarkus$createArray() {
        Object[] array1 = new Object[0];
        return array1;
    }
}
