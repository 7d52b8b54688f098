package io.quarkus.deployment.steps;

import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;

/**
 * The HTTP security chain: the /j_security_check handler (proxykey44), the basic authentication mechanism
 * (proxykey59), and the authentication (proxykey94, lazy) and permission check (proxykey97) filters.
 */
public class HttpSecurityProcessor$setupAuthenticationMechanisms implements StartupTask {

    @Override
    public void deploy(final StartupContext startupContext) {
        startupContext.setCurrentBuildStepName("HttpSecurityProcessor.setupAuthenticationMechanisms");
        Object[] array = $quarkus$createArray();
        deploy_0(startupContext, array);
    }

    public void deploy_0(final StartupContext startupContext, Object[] array) {
        io.quarkus.vertx.http.runtime.HttpBuildTimeConfig httpbuildtimeconfig = io.quarkus.runtime.generated.Config.HttpBuildTimeConfig;
        io.quarkus.vertx.http.runtime.security.HttpSecurityRecorder httpsecurityrecorder = new io.quarkus.vertx.http.runtime.security.HttpSecurityRecorder(new io.quarkus.runtime.RuntimeValue(io.quarkus.runtime.generated.Config.HttpConfiguration_2), httpbuildtimeconfig);
        startupContext.putValue("proxykey44", httpsecurityrecorder.formAuthPostHandler());
        startupContext.putValue("proxykey59", httpsecurityrecorder.setupBasicAuth(httpbuildtimeconfig));
        // false: quarkus.http.auth.proactive=false, the identity is resolved only when asked for.
        startupContext.putValue("proxykey94", httpsecurityrecorder.authenticationMechanismHandler(false));
        startupContext.putValue("proxykey97", httpsecurityrecorder.permissionCheckHandler());
    }

    public Object[] $quarkus$createArray() {
        Object[] array1 = new Object[0];
        return array1;
    }
}
