/*
 * Configures Vert.x and stores three values for later tasks: proxykey70 from configureVertx, and
 * proxykey71 and proxykey72 from mainSupplier and bossSupplier;
 * SyntheticBeansProcessor.initRuntime wraps all three. configureVertx needs proxykey5 from
 * VertxBinderProcessor.build and the executor proxykey67 from ThreadPoolSetup.createExecutor, so
 * both tasks must run first.
 */
package io.quarkus.deployment.steps;

import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;

public class VertxCoreProcessor$build1776260624 implements StartupTask {

    @Override
    public void deploy(final StartupContext startupContext) {
        startupContext.setCurrentBuildStepName("VertxCoreProcessor.build");
        Object[] array = $quarkus$createArray();
        deploy_0(startupContext, array);
    }

    public void deploy_0(final StartupContext startupContext, Object[] array) {
        io.quarkus.vertx.core.runtime.VertxCoreRecorder vertxcorerecorder = new io.quarkus.vertx.core.runtime.VertxCoreRecorder();
        io.quarkus.vertx.core.runtime.config.VertxConfiguration vertxconfiguration = io.quarkus.runtime.generated.Config.VertxConfiguration;
        // Capacity 1 matches the single element added, the metrics options stored as proxykey5.
        java.util.List list = new java.util.ArrayList(1);
        list.add(startupContext.getValue("proxykey5"));
        // proxykey67 is cast to ExecutorService here, the same value that UndertowBuildStep.boot
        // casts the same way.
        Object proxykey70 = vertxcorerecorder.configureVertx(vertxconfiguration, io.quarkus.runtime.LaunchMode.valueOf("NORMAL"), (io.quarkus.runtime.ShutdownContext) startupContext.getValue("io.quarkus.runtime.ShutdownContext"), list, (java.util.concurrent.ExecutorService) startupContext.getValue("proxykey67"));
        startupContext.putValue("proxykey70", proxykey70);
        Object proxykey71 = vertxcorerecorder.mainSupplier();
        startupContext.putValue("proxykey71", proxykey71);
        Object proxykey72 = vertxcorerecorder.bossSupplier();
        startupContext.putValue("proxykey72", proxykey72);
    }

    public Object[] $quarkus$createArray() {
        Object[] array1 = new Object[0];
        return array1;
    }
}
