/*
 * Wraps four values from the StartupContext with ArcRecorder.createFunction, stores each under a
 * new key and passes them as one map to initStaticSupplierBeans. One input, proxykey103, is the
 * supplier stored by UndertowBuildStep.servletContextBean, so that task has to run first.
 */
package io.quarkus.deployment.steps;

import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;

import java.util.HashMap;
import java.util.Map;

public class SyntheticBeansProcessor$initStatic1190120725 implements StartupTask {

    @Override
    public void deploy(final StartupContext startupContext) {
        startupContext.setCurrentBuildStepName("SyntheticBeansProcessor.initStatic");
        Object[] array = $quarkus$createArray();
        deploy_0(startupContext, array);
    }

    public void deploy_0(final StartupContext startupContext, Object[] array) {
        io.quarkus.arc.runtime.ArcRecorder arcrecorder = new io.quarkus.arc.runtime.ArcRecorder();
        // The RuntimeValue cast selects that createFunction overload; the other three inputs are
        // cast to Supplier instead.
        Object proxykey128 = arcrecorder.createFunction((io.quarkus.runtime.RuntimeValue) startupContext.getValue("proxykey20"));
        startupContext.putValue("proxykey128", proxykey128);
        Object proxykey140 = arcrecorder.createFunction((java.util.function.Supplier) startupContext.getValue("proxykey90"));
        startupContext.putValue("proxykey140", proxykey140);
        Object proxykey141 = arcrecorder.createFunction((java.util.function.Supplier) startupContext.getValue("proxykey96"));
        startupContext.putValue("proxykey141", proxykey141);
        Object proxykey142 = arcrecorder.createFunction((java.util.function.Supplier) startupContext.getValue("proxykey103"));
        startupContext.putValue("proxykey142", proxykey142);
        // Four distinct keys, each mapped to a function read back from the context under a key
        // stored just above, so these puts must follow those putValue calls.
        Map supplierSupplierMap = new HashMap();
        supplierSupplierMap.put("io_quarkus_datasource_runtime_DataSourcesHealthSupport_a462db23b1edc54f64563b812c89553f5d899a82", startupContext.getValue("proxykey128"));
        supplierSupplierMap.put("jakarta_servlet_ServletContext_d59ebc0a3d30e865effc63fb285d022008bbb8f3", startupContext.getValue("proxykey142"));
        supplierSupplierMap.put("io_quarkus_agroal_runtime_DataSourceSupport_3b730978c4e0d14dd46ee3d7e359d0eb99628b33", startupContext.getValue("proxykey140"));
        supplierSupplierMap.put("io_quarkus_jackson_runtime_JacksonSupport_56c398dc3fd5ab91aef6017dac718758e82b45da", startupContext.getValue("proxykey141"));
        // The static variant of the recorder call, given the complete map in one call.
        arcrecorder.initStaticSupplierBeans(supplierSupplierMap);
    }

    public Object[] $quarkus$createArray() {
        Object[] array1 = new Object[0];
        return array1;
    }
}
