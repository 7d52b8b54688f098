/*
 * Starts the bean container, then wraps it as a BeanContainer together with a one-element list
 * holding the result of initPermissions. The steps must run in this order: initContainer needs the
 * shutdown context and the context factory that earlier steps stored, and initBeanContainer needs
 * the container that initContainer returns.
 */
package io.quarkus.deployment.steps;

import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;

/**
 * Starts the bean container with the context factory from VertxProcessor.currentContextFactory (proxykey49) and
 * stores the BeanContainer under proxykey215, after the listener that installs the HTTP permission policies.
 */
public class ArcProcessor$initializeContainer implements StartupTask {

    @Override
    public void deploy(final StartupContext startupContext) {
        startupContext.setCurrentBuildStepName("ArcProcessor.initializeContainer");
        Object[] array = $quarkus$createArray();
        deploy_0(startupContext, array);
    }

    public void deploy_0(final StartupContext startupContext, Object[] array) {
        io.quarkus.arc.runtime.ArcRecorder arcrecorder = new io.quarkus.arc.runtime.ArcRecorder();
        io.quarkus.arc.ArcContainer arccontainer;
        try {
            // Reads the shutdown context, stored under its class name, and the context factory
            // under proxykey49; both must already be on the startup context. Any Throwable is
            // rethrown unchanged through sneakyThrow.
            arccontainer = arcrecorder.initContainer((io.quarkus.runtime.ShutdownContext) startupContext.getValue("io.quarkus.runtime.ShutdownContext"), (io.quarkus.runtime.RuntimeValue) startupContext.getValue("proxykey49"), false);
        } catch (java.lang.Throwable e) {
            throw sneakyThrow(e);
        }
        io.quarkus.vertx.http.runtime.HttpBuildTimeConfig httpbuildtimeconfig = io.quarkus.runtime.generated.Config.HttpBuildTimeConfig;
        // The recorder takes the runtime HTTP config wrapped in a RuntimeValue plus the build-time
        // config, which is also passed to initPermissions below.
        io.quarkus.vertx.http.runtime.security.HttpSecurityRecorder httpsecurityrecorder = new io.quarkus.vertx.http.runtime.security.HttpSecurityRecorder(new io.quarkus.runtime.RuntimeValue(io.quarkus.runtime.generated.Config.HttpConfiguration_2), httpbuildtimeconfig);
        // Capacity 1 because exactly one element, the result of initPermissions, is added before
        // initBeanContainer.
        java.util.List list = new java.util.ArrayList(1);
        // The built-in policies the quarkus.http.auth.permission settings may name.
        java.util.Map map = new java.util.HashMap();
        map.put("deny", new io.quarkus.vertx.http.runtime.security.SupplierImpl(new io.quarkus.vertx.http.runtime.security.DenySecurityPolicy()));
        map.put("permit", new io.quarkus.vertx.http.runtime.security.SupplierImpl(new io.quarkus.vertx.http.runtime.security.PermitSecurityPolicy()));
        map.put("authenticated", new io.quarkus.vertx.http.runtime.security.SupplierImpl(new io.quarkus.vertx.http.runtime.security.AuthenticatedHttpSecurityPolicy()));
        list.add(httpsecurityrecorder.initPermissions(httpbuildtimeconfig, map));
        Object proxykey215;
        try {
            proxykey215 = arcrecorder.initBeanContainer(arccontainer, list);
        } catch (java.lang.Throwable e) {
            throw sneakyThrow(e);
        }
        startupContext.putValue("proxykey215", proxykey215);
    }

    public Object[] $quarkus$createArray() {
        Object[] array1 = new Object[0];
        return array1;
    }

    /**
     * Lets checked exceptions leave deploy_0 without a throws clause: T is erased, so the cast
     * does nothing at runtime and the original Throwable is thrown as is. The RuntimeException
     * return type only lets callers write throw sneakyThrow(e).
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
        throw (T) t;
    }
}
