/*
 * A startup task that pairs two recorders for the "<default>" datasource: the Agroal metrics
 * recorder builds the registration and the Micrometer recorder takes it. deploy records the step
 * name on the context, builds an empty argument array and hands both to deploy_0, which neither
 * reads from nor writes to the startup context.
 */
package io.quarkus.deployment.steps;

import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;

/**
 * Registers the default datasource's metrics with the meter registry. Needs the AgroalDataSource bean, so it runs
 * after SyntheticBeansProcessor.initRuntime.
 */
public class AgroalMetricsProcessor$registerMetrics implements StartupTask {

    @Override
    public void deploy(final StartupContext startupContext) {
        startupContext.setCurrentBuildStepName("AgroalMetricsProcessor.registerMetrics");
        Object[] array = $quarkus$createArray();
        deploy_0(startupContext, array);
    }

    public void deploy_0(final StartupContext startupContext, Object[] array) {
        io.quarkus.micrometer.runtime.MicrometerRecorder micrometerrecorder = new io.quarkus.micrometer.runtime.MicrometerRecorder();
        // Both recorders are new instances made here. "<default>" matches the key used for the
        // datasource entry in the generateDataSourceSupportBean task's map.
        micrometerrecorder.registerMetrics(new io.quarkus.agroal.runtime.metrics.AgroalMetricsRecorder().registerDataSourceMetrics("<default>"));
    }

    public Object[] $quarkus$createArray() {
        Object[] array1 = new Object[0];
        return array1;
    }
}
