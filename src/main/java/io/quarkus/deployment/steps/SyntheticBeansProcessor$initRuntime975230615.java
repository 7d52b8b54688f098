/*
 * Turns fifteen bean values that other startup tasks put into the StartupContext into functions
 * and hands them to ArcRecorder as one map keyed by bean identifier. deploy records the step name
 * and calls deploy_0. deploy_0 wraps each input with createFunction, stores each result under a
 * new key, then reads those results back into the map. The context is the only state shared with
 * other tasks, so this task must run after the ones that store its inputs: proxykey67 from
 * ThreadPoolSetup.createExecutor, and proxykey70, proxykey71 and proxykey72 from
 * VertxCoreProcessor.build.
 */
package io.quarkus.deployment.steps;

import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;

import java.util.HashMap;
import java.util.Map;

/**
 * Implements StartupTask and holds no fields, so every input and output passes through the
 * StartupContext given to deploy.
 */
public class SyntheticBeansProcessor$initRuntime975230615 implements StartupTask {

    @Override
    public void deploy(final StartupContext startupContext) {
        // The step name is set before any recorder call, so anything deploy_0 does or throws
        // happens while the context names this step.
        startupContext.setCurrentBuildStepName("SyntheticBeansProcessor.initRuntime");
        Object[] array = $quarkus$createArray();
        deploy_0(startupContext, array);
    }

    public void deploy_0(final StartupContext startupContext, Object[] array) {
        io.quarkus.arc.runtime.ArcRecorder arcrecorder = new io.quarkus.arc.runtime.ArcRecorder();
        // getValue returns Object, and the cast picks which createFunction overload runs: Supplier
        // here, RuntimeValue for some later keys. A stored value of another type fails with
        // ClassCastException at the cast.
        Object proxykey126 = arcrecorder.createFunction((java.util.function.Supplier) startupContext.getValue("io.quarkus.runtime.StartupContext.raw-command-line-args"));
        // Storing each function under its own key lets the map below read it back by that key.
        startupContext.putValue("proxykey126", proxykey126);
        Object proxykey129 = arcrecorder.createFunction((io.quarkus.runtime.RuntimeValue) startupContext.getValue("proxykey16"));
        startupContext.putValue("proxykey129", proxykey129);
        Object proxykey130 = arcrecorder.createFunction((java.util.function.Supplier) startupContext.getValue("proxykey59"));
        startupContext.putValue("proxykey130", proxykey130);
        // With no cast, the call binds to the createFunction overload that accepts Object;
        // proxykey67 holds what ThreadPoolSetup.createExecutor got from setupRunTime.
        Object proxykey131 = arcrecorder.createFunction(startupContext.getValue("proxykey67"));
        startupContext.putValue("proxykey131", proxykey131);
        Object proxykey132 = arcrecorder.createFunction((java.util.function.Supplier) startupContext.getValue("proxykey70"));
        startupContext.putValue("proxykey132", proxykey132);
        Object proxykey133 = arcrecorder.createFunction((java.util.function.Supplier) startupContext.getValue("proxykey72"));
        startupContext.putValue("proxykey133", proxykey133);
        Object proxykey134 = arcrecorder.createFunction((java.util.function.Supplier) startupContext.getValue("proxykey71"));
        startupContext.putValue("proxykey134", proxykey134);
        Object proxykey135 = arcrecorder.createFunction((java.util.function.Supplier) startupContext.getValue("proxykey76"));
        startupContext.putValue("proxykey135", proxykey135);
        Object proxykey136 = arcrecorder.createFunction((java.util.function.Supplier) startupContext.getValue("proxykey78"));
        startupContext.putValue("proxykey136", proxykey136);
        Object proxykey137 = arcrecorder.createFunction((java.util.function.Supplier) startupContext.getValue("proxykey80"));
        startupContext.putValue("proxykey137", proxykey137);
        Object proxykey138 = arcrecorder.createFunction((io.quarkus.runtime.RuntimeValue) startupContext.getValue("proxykey82"));
        startupContext.putValue("proxykey138", proxykey138);
        Object proxykey139 = arcrecorder.createFunction((io.quarkus.runtime.RuntimeValue) startupContext.getValue("proxykey83"));
        startupContext.putValue("proxykey139", proxykey139);
        Object proxykey143 = arcrecorder.createFunction((java.util.function.Supplier) startupContext.getValue("proxykey105"));
        startupContext.putValue("proxykey143", proxykey143);
        Object proxykey144 = arcrecorder.createFunction((io.quarkus.runtime.RuntimeValue) startupContext.getValue("proxykey120"));
        startupContext.putValue("proxykey144", proxykey144);
        Object proxykey145 = arcrecorder.createFunction((java.util.function.Supplier) startupContext.getValue("proxykey124"));
        startupContext.putValue("proxykey145", proxykey145);
        // A raw HashMap from identifier strings to the functions stored above; all fifteen keys
        // differ, so no put replaces another, and HashMap keeps no insertion order.
        Map supplierSupplierMap = new HashMap();
        // Each value is read back from the context under a key written earlier in this method, so
        // each put must stay after the putValue for its key; for example, proxykey129, made from
        // proxykey16, goes under this first identifier.
        supplierSupplierMap.put("io_quarkus_micrometer_runtime_binder_HttpBinderConfiguration_ed52a13ec8122ca194e382508d73ec7220bb7732", startupContext.getValue("proxykey129"));
        supplierSupplierMap.put("io_quarkus_oidc_runtime_DefaultTokenIntrospectionUserInfoCache_b8a0763c78fbd37f3e4304029446984bc60724b0", startupContext.getValue("proxykey137"));
        supplierSupplierMap.put("io_netty_channel_EventLoopGroup_06abb04b8d3bf6733527a55687d18606021e7fd3", startupContext.getValue("proxykey133"));
        supplierSupplierMap.put("java_lang_Object_b49eef409da9bd88621c260e1a58c4aaaa2f771a", startupContext.getValue("proxykey126"));
        supplierSupplierMap.put("io_vertx_ext_web_Router_c4b5b978284772a5145c279f1fc79bbfdf406675", startupContext.getValue("proxykey138"));
        supplierSupplierMap.put("io_agroal_api_AgroalDataSource_d57ffeb117c7359a64b62bfcd1f45b8878f49680", startupContext.getValue("proxykey143"));
        supplierSupplierMap.put("io_quarkus_vertx_http_runtime_security_BasicAuthenticationMechanism_5d8cd432eb19b071245394468a24fceab684333e", startupContext.getValue("proxykey130"));
        supplierSupplierMap.put("io_smallrye_context_SmallRyeManagedExecutor_c8a6ee336643116a9fee059a268fd28fbb8024a8", startupContext.getValue("proxykey135"));
        supplierSupplierMap.put("io_netty_channel_EventLoopGroup_67c518110073b27accf75cf9340a9d4b218043d8", startupContext.getValue("proxykey134"));
        supplierSupplierMap.put("java_util_concurrent_ScheduledExecutorService_1b99e1c346b34659814e428c17b35c11784b2a51", startupContext.getValue("proxykey131"));
        supplierSupplierMap.put("io_apicurio_common_apps_config_DynamicConfigPropertyList_20661dfdec255e91ef4b16be0d5c405436e3085e", startupContext.getValue("proxykey144"));
        supplierSupplierMap.put("io_quarkus_oidc_runtime_TenantConfigBean_53cb2f8776999f0e44661aedfae5431025334e5f", startupContext.getValue("proxykey136"));
        supplierSupplierMap.put("io_vertx_mutiny_ext_web_Router_699a59409fb0af34fca1a238b17f88f025b00790", startupContext.getValue("proxykey139"));
        supplierSupplierMap.put("io_vertx_core_Vertx_74affa450965de1cd6a7217ce7ce0dbad2c16185", startupContext.getValue("proxykey132"));
        supplierSupplierMap.put("io_quarkus_scheduler_common_runtime_SchedulerContext_13d0105025376204c07ded01863131f2c70f0ef5", startupContext.getValue("proxykey145"));
        // Called once, only after all fifteen entries are in the map.
        arcrecorder.initRuntimeSupplierBeans(supplierSupplierMap);
    }

    /**
     * Always returns a new zero-length array, which deploy passes to deploy_0.
     */
    public Object[] $quarkus$createArray() {
        Object[] array1 = new Object[0];
        return array1;
    }
}
