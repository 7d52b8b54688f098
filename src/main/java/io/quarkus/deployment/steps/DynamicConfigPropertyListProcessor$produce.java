/*
 * Wraps a list of config property definitions in a RuntimeValue and stores it under proxykey120.
 * Unlike the other tasks here, no recorder is involved; the value is built directly from a static
 * field.
 */
package io.quarkus.deployment.steps;

import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;

/**
 * The registry's config properties that may change while it runs (proxykey120), read by
 * SyntheticBeansProcessor.initRuntime as the DynamicConfigPropertyList bean.
 */
public class DynamicConfigPropertyListProcessor$produce implements StartupTask {

    @Override
    public void deploy(final StartupContext startupContext) {
        startupContext.setCurrentBuildStepName("DynamicConfigPropertyListProcessor.produce");
        Object[] array = $quarkus$createArray();
        deploy_0(startupContext, array);
    }

    public void deploy_0(final StartupContext startupContext, Object[] array) {
        // DEFINITIONS is read at the moment this task runs, and the list is wrapped in a
        // RuntimeValue before it goes on the context.
        Object proxykey120 = new io.quarkus.runtime.RuntimeValue(new io.apicurio.common.apps.config.DynamicConfigPropertyList(io.apicurio.common.apps.config.DynamicConfig.DEFINITIONS));
        startupContext.putValue("proxykey120", proxykey120);
    }

    public Object[] $quarkus$createArray() {
        Object[] array1 = new Object[0];
        return array1;
    }
}
