/*
 * Describes the single default datasource for the Agroal recorder. deploy_0 builds a one-entry map
 * keyed "<default>", wraps it in a DataSourceSupport and stores the recorder's supplier in the
 * startup context under proxykey90.
 */
package io.quarkus.deployment.steps;

import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;

/**
 * The default datasource as the build resolves it: kind mssql, and the driver the kind names unless
 * quarkus.datasource.jdbc.driver sets another.
 */
public class AgroalProcessor$generateDataSourceSupportBean implements StartupTask {

    @Override
    public void deploy(final StartupContext startupContext) {
        startupContext.setCurrentBuildStepName("AgroalProcessor.generateDataSourceSupportBean");
        Object[] array = $quarkus$createArray();
        deploy_0(startupContext, array);
    }

    public void deploy_0(final StartupContext startupContext, Object[] array) {
        io.quarkus.agroal.runtime.AgroalRecorder agroalrecorder = new io.quarkus.agroal.runtime.AgroalRecorder();
        java.util.Map map = new java.util.HashMap();
        // orElse uses the driver class named here only when the build-time config holds no driver,
        // so a configured value always takes precedence.
        String driver = io.quarkus.runtime.generated.Config.DataSourcesJdbcBuildTimeConfig.jdbc.driver.orElse("com.microsoft.sqlserver.jdbc.SQLServerDriver");
        map.put("<default>", new io.quarkus.agroal.runtime.DataSourceSupport.Entry("<default>", "mssql", java.util.Optional.empty(), driver, true));
        // The map has exactly one entry, so "<default>" is the only datasource this support object
        // knows about.
        Object proxykey90 = agroalrecorder.dataSourceSupportSupplier(new io.quarkus.agroal.runtime.DataSourceSupport(false, false, map));
        startupContext.putValue("proxykey90", proxykey90);
    }

    public Object[] $quarkus$createArray() {
        Object[] array1 = new Object[0];
        return array1;
    }
}
