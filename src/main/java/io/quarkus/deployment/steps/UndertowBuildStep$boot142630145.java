/*
 * Starts Undertow for the servlet deployment. It wraps the HTTP configuration in a RuntimeValue
 * for UndertowDeploymentRecorder and sets up security on the DeploymentManager stored as
 * proxykey248. It then calls startUndertow with the shutdown context, the executor that
 * ThreadPoolSetup.createExecutor stored as proxykey67, that same manager and the servlet and HTTP
 * build configs. The result is stored as proxykey250.
 */
package io.quarkus.deployment.steps;

import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;

public class UndertowBuildStep$boot142630145 implements StartupTask {

    @Override
    public void deploy(final StartupContext startupContext) {
        startupContext.setCurrentBuildStepName("UndertowBuildStep.boot");
        Object[] array = $quarkus$createArray();
        deploy_0(startupContext, array);
    }

    public void deploy_0(final StartupContext startupContext, Object[] array) {
        io.quarkus.undertow.runtime.ServletRuntimeConfig servletruntimeconfig = io.quarkus.runtime.generated.Config.ServletRuntimeConfig_2;
        io.quarkus.vertx.http.runtime.HttpConfiguration httpconfiguration = io.quarkus.runtime.generated.Config.HttpConfiguration_2;
        io.quarkus.vertx.http.runtime.HttpBuildTimeConfig httpbuildtimeconfig = io.quarkus.runtime.generated.Config.HttpBuildTimeConfig;
        io.quarkus.runtime.RuntimeValue runtimevalue = new io.quarkus.runtime.RuntimeValue(httpconfiguration);
        io.quarkus.undertow.runtime.UndertowDeploymentRecorder undertowdeploymentrecorder = new io.quarkus.undertow.runtime.UndertowDeploymentRecorder(runtimevalue);
        // Runs before startUndertow, on the same DeploymentManager instance read from proxykey248.
        undertowdeploymentrecorder.setupSecurity((io.undertow.servlet.api.DeploymentManager) startupContext.getValue("proxykey248"));
        // An empty list of handler wrappers: this task adds none.
        java.util.List wrappers = new java.util.ArrayList();
        Object proxykey250;
        // Any Throwable from startUndertow, checked or not, is rethrown unchanged through
        // sneakyThrow, so deploy_0 needs no throws clause.
        try {
            proxykey250 = undertowdeploymentrecorder.startUndertow((io.quarkus.runtime.ShutdownContext) startupContext.getValue("io.quarkus.runtime.ShutdownContext"), (java.util.concurrent.ExecutorService) startupContext.getValue("proxykey67"), (io.undertow.servlet.api.DeploymentManager) startupContext.getValue("proxykey248"), wrappers, servletruntimeconfig, httpbuildtimeconfig);
        } catch (java.lang.Throwable e) {
            throw sneakyThrow(e);
        }
        startupContext.putValue("proxykey250", proxykey250);
    }

    public Object[] $quarkus$createArray() {
        Object[] array1 = new Object[0];
        return array1;
    }

    /**
     * The unchecked cast to T is erased, so this throws t itself with no wrapping; the
     * RuntimeException return type only lets the caller write throw, and the method never returns
     * normally.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
        throw (T) t;
    }
}
