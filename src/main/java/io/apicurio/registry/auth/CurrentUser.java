package io.apicurio.registry.auth;

import io.quarkus.arc.Arc;
import io.quarkus.arc.InstanceHandle;
import io.quarkus.security.identity.CurrentIdentityAssociation;
import io.quarkus.security.identity.SecurityIdentity;

/** The principal of the current request. */
public final class CurrentUser {
    private CurrentUser() {
    }

    /** The principal name of the current request, or null when the caller is anonymous. */
    public static String name() {
        try {
            InstanceHandle<CurrentIdentityAssociation> handle = Arc.container().instance(CurrentIdentityAssociation.class);
            if (!handle.isAvailable()) {
                return null;
            }
            SecurityIdentity identity = handle.get().getIdentity();
            if (identity == null || identity.isAnonymous() || identity.getPrincipal() == null) {
                return null;
            }
            return identity.getPrincipal().getName();
        } catch (RuntimeException e) {
            return null; // no container or no request context
        }
    }
}
