/*
 * Runs the OIDC setup against the OidcConfig root: one OidcRecorder makes two calls, each given
 * the Supplier that an earlier task stored under proxykey70, and the two results are published to
 * the shared StartupContext as proxykey78 and proxykey80.
 */
package io.quarkus.deployment.steps;

import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;

public class OidcBuildStep$setup implements StartupTask {

    @Override
    public void deploy(final StartupContext startupContext) {
        startupContext.setCurrentBuildStepName("OidcBuildStep.setup");
        Object[] array = $quarkus$createArray();
        deploy_0(startupContext, array);
    }

    public void deploy_0(final StartupContext startupContext, Object[] array) {
        io.quarkus.oidc.runtime.OidcRecorder oidcrecorder = new io.quarkus.oidc.runtime.OidcRecorder();
        io.quarkus.oidc.runtime.OidcConfig oidcconfig = io.quarkus.runtime.generated.Config.OidcConfig;
        // Both need the Vertx supplier from VertxCoreProcessor.build (proxykey70).
        Object proxykey78 = oidcrecorder.setup(oidcconfig, (java.util.function.Supplier) startupContext.getValue("proxykey70"), io.quarkus.runtime.generated.Config.TlsConfig);
        startupContext.putValue("proxykey78", proxykey78);
        // The supplier is looked up again instead of reused from a local, so both calls receive
        // whatever is stored under proxykey70 at this point.
        Object proxykey80 = oidcrecorder.setupTokenCache(oidcconfig, (java.util.function.Supplier) startupContext.getValue("proxykey70"));
        startupContext.putValue("proxykey80", proxykey80);
    }

    public Object[] $quarkus$createArray() {
        Object[] array1 = new Object[0];
        return array1;
    }
}
