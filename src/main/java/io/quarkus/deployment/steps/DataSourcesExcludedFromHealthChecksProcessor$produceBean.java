/*
 * Builds the datasources health support object from the build-time datasources config and stores
 * it on the startup context under proxykey20, where a later step reads it by that key. deploy
 * records the step name, makes an empty argument array and passes it to deploy_0, which ignores
 * it.
 */
package io.quarkus.deployment.steps;

import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;

public class DataSourcesExcludedFromHealthChecksProcessor$produceBean implements StartupTask {

    @Override
    public void deploy(final StartupContext startupContext) {
        startupContext.setCurrentBuildStepName("DataSourcesExcludedFromHealthChecksProcessor.produceBean");
        Object[] array = $quarkus$createArray();
        deploy_0(startupContext, array);
    }

    public void deploy_0(final StartupContext startupContext, Object[] array) {
        io.quarkus.datasource.runtime.DataSourcesHealthSupportRecorder datasourceshealthsupportrecorder = new io.quarkus.datasource.runtime.DataSourcesHealthSupportRecorder();
        Object proxykey20 = datasourceshealthsupportrecorder.configureDataSourcesHealthSupport(io.quarkus.runtime.generated.Config.DataSourcesBuildTimeConfig);
        startupContext.putValue("proxykey20", proxykey20);
    }

    public Object[] $quarkus$createArray() {
        Object[] array1 = new Object[0];
        return array1;
    }
}
