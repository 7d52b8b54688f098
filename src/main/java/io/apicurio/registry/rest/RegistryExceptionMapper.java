/*
 * Maps any exception that reaches the REST layer to a response. A WebApplicationException that
 * already carries a body passes through unchanged. Otherwise status() picks the HTTP status,
 * server errors are logged, and the static toResponse builds the Error body. When the framework
 * supplied a response without a body, its status and headers are kept and only the entity and
 * media type are replaced.
 */
package io.apicurio.registry.rest;

import jakarta.ws.rs.WebApplicationException;
import jakarta.ws.rs.core.MediaType;
import jakarta.ws.rs.core.Response;
import jakarta.ws.rs.ext.ExceptionMapper;
import jakarta.ws.rs.ext.Provider;

import org.jboss.logging.Logger;
import org.jboss.resteasy.spi.Failure;

import com.fasterxml.jackson.core.JsonProcessingException;

import io.apicurio.registry.rest.v2.beans.Error;
import io.apicurio.registry.rules.RuleViolationException;
import io.apicurio.registry.storage.AlreadyExistsException;
import io.apicurio.registry.storage.InvalidInputException;
import io.apicurio.registry.storage.NotFoundException;

/**
 * Turns the registry's errors into the JSON error body
 * {"error_code","message","detail","name"} with the matching HTTP status.
 */
@Provider
public class RegistryExceptionMapper implements ExceptionMapper<Throwable> {

    private static final Logger log = Logger.getLogger(RegistryExceptionMapper.class);

    @Override
    public Response toResponse(Throwable t) {
        if (t instanceof WebApplicationException) {
            Response r = ((WebApplicationException) t).getResponse();
            if (r != null && r.hasEntity()) {
                return r; // an API's own error body
            }
        }
        int status = status(t);
        // Only statuses of 500 and above are logged, with the stack trace; client errors such as
        // 400 or 404 are answered silently.
        if (status >= 500) {
            log.error("Request failed", t);
        }
        if (t instanceof WebApplicationException && ((WebApplicationException) t).getResponse() != null) {
            // keeps the headers of the framework's answer (Allow of a 405, say)
            return Response.fromResponse(((WebApplicationException) t).getResponse()).entity(toResponse(status, t).getEntity())
                    .type(MediaType.APPLICATION_JSON_TYPE).build();
        }
        return toResponse(status, t);
    }

    /** The JSON error answer for a status and an exception. */
    public static Response toResponse(int status, Throwable t) {
        Error e = new Error();
        e.errorCode = status;
        // The message falls back in order: the exception's message, then the reason phrase of a
        // standard status (404 gives "Not Found"), then the exception's simple class name for a
        // code with no standard phrase, such as 599.
        e.message = t.getMessage() != null ? t.getMessage() : Response.Status.fromStatusCode(status) != null
                ? Response.Status.fromStatusCode(status).getReasonPhrase() : t.getClass().getSimpleName();
        // Example of detail: "io.apicurio.registry.storage.NotFoundException: " followed by the
        // message chosen above.
        e.detail = t.getClass().getName() + ": " + e.message;
        e.name = t.getClass().getSimpleName();
        return Response.status(status).entity(e).type(MediaType.APPLICATION_JSON_TYPE).build();
    }

    private static int status(Throwable t) {
        // A WebApplicationException's own status is checked first, ahead of every registry
        // exception type.
        if (t instanceof WebApplicationException && ((WebApplicationException) t).getResponse() != null) {
            return ((WebApplicationException) t).getResponse().getStatus();
        }
        if (t instanceof NotFoundException) {
            return 404;
        }
        if (t instanceof AlreadyExistsException || t instanceof RuleViolationException) {
            return 409;
        }
        if (t instanceof InvalidInputException) {
            return 400;
        }
        // The cause chain is searched so that a JSON parse error wrapped by the framework still
        // gives 400. The walk stops at the end of the chain or at an exception that is its own
        // cause.
        for (Throwable c = t; c != null; c = c.getCause()) {
            if (c instanceof JsonProcessingException) {
                return 400; // a body that is not the JSON expected
            }
            if (c == c.getCause()) {
                break;
            }
        }
        // A RESTEasy Failure with an error code above zero keeps that code; any other case falls
        // through to 500.
        if (t instanceof Failure && ((Failure) t).getErrorCode() > 0) {
            return ((Failure) t).getErrorCode();
        }
        return 500;
    }
}
