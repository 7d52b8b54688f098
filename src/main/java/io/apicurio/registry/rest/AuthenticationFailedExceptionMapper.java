/*
 * Maps an AuthenticationFailedException to a 401 response with a Bearer challenge header and a
 * fixed JSON body, so the caller gets the same kind of JSON error as from other endpoints.
 */
package io.apicurio.registry.rest;

import io.quarkus.security.AuthenticationFailedException;

import jakarta.annotation.Priority;
import jakarta.ws.rs.Priorities;
import jakarta.ws.rs.core.MediaType;
import jakarta.ws.rs.core.Response;
import jakarta.ws.rs.ext.ExceptionMapper;
import jakarta.ws.rs.ext.Provider;

import java.util.Map;

/**
 * Refuses a request whose credentials failed with a JSON 401, ahead of the framework's own mapper.
 */
@Provider
@Priority(Priorities.USER)
public class AuthenticationFailedExceptionMapper implements ExceptionMapper<AuthenticationFailedException> {

    @Override
    public Response toResponse(AuthenticationFailedException exception) {
        // The body uses the error_code, message and name keys of the registry's other errors,
        // without detail. The message is fixed, so the exception's own text never reaches the
        // caller.
        return Response.status(Response.Status.UNAUTHORIZED).header("WWW-Authenticate", "Bearer").type(MediaType.APPLICATION_JSON)
                .entity(Map.of("error_code", 401, "message", "Authentication failed", "name", "AuthenticationFailedException"))
                .build();
    }
}
