package io.apicurio.registry.auth;

import io.quarkus.arc.Arc;
import io.quarkus.security.AuthenticationFailedException;
import io.quarkus.security.identity.CurrentIdentityAssociation;
import io.quarkus.security.identity.SecurityIdentity;

import jakarta.ws.rs.container.ContainerRequestContext;
import jakarta.ws.rs.container.ContainerRequestFilter;
import jakarta.ws.rs.ext.Provider;

import org.eclipse.microprofile.config.ConfigProvider;

/**
 * With authentication on (registry.auth.enabled), the registry's APIs take only callers whose token is valid: the
 * deferred identity is resolved here, a bad token fails it, and an anonymous caller is refused the same way, so that
 * AuthenticationFailedExceptionMapper answers both with a JSON 401.
 */
@Provider
public class AuthenticationRequiredFilter implements ContainerRequestFilter {

    @Override
    public void filter(ContainerRequestContext requestContext) {
        if (ConfigProvider.getConfig().getOptionalValue("registry.auth.enabled", Boolean.class).orElse(false)) {
            SecurityIdentity identity = Arc.container().instance(CurrentIdentityAssociation.class).get().getIdentity();
            if (identity.isAnonymous()) {
                throw new AuthenticationFailedException("No token");
            }
        }
    }
}
