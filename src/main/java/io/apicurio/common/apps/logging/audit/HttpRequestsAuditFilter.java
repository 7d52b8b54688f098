package io.apicurio.common.apps.logging.audit;

import io.apicurio.registry.auth.CurrentUser;
import jakarta.servlet.http.HttpServletRequest;
import jakarta.ws.rs.container.ContainerRequestContext;
import jakarta.ws.rs.container.ContainerResponseContext;
import jakarta.ws.rs.container.ContainerResponseFilter;
import jakarta.ws.rs.core.Context;
import jakarta.ws.rs.ext.Provider;
import org.jboss.logging.Logger;

import java.util.Set;

/**
 * Writes one line to the {@code audit} log for each REST request that changes data (POST, PUT, PATCH,
 * DELETE), once its response is known: who made it, what it was, where it came from and its result.
 */
@Provider
public class HttpRequestsAuditFilter implements ContainerResponseFilter {

    private static final Logger log = Logger.getLogger("audit");
    private static final Set<String> CHANGING = Set.of("POST", "PUT", "PATCH", "DELETE");

    @Context
    HttpServletRequest servletRequest;

    @Override
    public void filter(ContainerRequestContext request, ContainerResponseContext response) {
        if (!CHANGING.contains(request.getMethod())) {
            return;
        }
        String remoteAddress = request.getHeaderString("X-Forwarded-For");
        if (remoteAddress == null || remoteAddress.isBlank()) {
            remoteAddress = servletRequest.getRemoteAddr();
        }
        String name = CurrentUser.name();
        String user = name != null && !name.isEmpty() ? name : remoteAddress;
        log.infof("action=\"%s %s\" result=%d user=%s remoteAddress=%s", request.getMethod(),
                request.getUriInfo().getRequestUri().getRawPath(), response.getStatus(), user, remoteAddress);
    }
}
