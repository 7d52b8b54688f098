/*
 * Builds a supplier for the "<default>" datasource from the runtime datasources config. It
 * publishes that supplier on the shared startup context under proxykey105, where other steps look
 * it up by that exact string. As in the other tasks, deploy names the step, builds an empty array
 * and calls deploy_0.
 */
package io.quarkus.deployment.steps;

import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;

/**
 * Creates the default datasource (proxykey105). Needs the bean container (proxykey215) and the DataSourceSupport
 * bean from SyntheticBeansProcessor.initStatic.
 */
public class AgroalProcessor$generateDataSourceBeans implements StartupTask {

    @Override
    public void deploy(final StartupContext startupContext) {
        startupContext.setCurrentBuildStepName("AgroalProcessor.generateDataSourceBeans");
        Object[] array = $quarkus$createArray();
        deploy_0(startupContext, array);
    }

    public void deploy_0(final StartupContext startupContext, Object[] array) {
        io.quarkus.agroal.runtime.AgroalRecorder agroalrecorder = new io.quarkus.agroal.runtime.AgroalRecorder();
        // The name passed here must equal the entry key put in the DataSourceSupport map, or the
        // two will not refer to the same datasource.
        Object proxykey105 = agroalrecorder.agroalDataSourceSupplier("<default>", io.quarkus.runtime.generated.Config.DataSourcesRuntimeConfig);
        startupContext.putValue("proxykey105", proxykey105);
    }

    public Object[] $quarkus$createArray() {
        Object[] array1 = new Object[0];
        return array1;
    }
}
