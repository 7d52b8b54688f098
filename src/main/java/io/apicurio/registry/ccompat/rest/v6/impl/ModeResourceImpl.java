/*
 * Exposes the modes that Ccompat keeps as JSON records, one global and one per subject. Reads fall
 * back from the subject's mode to the global one and then to READWRITE, and both writes go through
 * updateMode.
 */
package io.apicurio.registry.ccompat.rest.v6.impl;

import static io.apicurio.registry.ccompat.rest.impl.Ccompat.*;

import java.util.Map;

import jakarta.ws.rs.Consumes;
import jakarta.ws.rs.GET;
import jakarta.ws.rs.PUT;
import jakarta.ws.rs.Path;
import jakarta.ws.rs.PathParam;
import jakarta.ws.rs.Produces;

/** The mode (READWRITE, READONLY, IMPORT), global and per subject; a subject without one has the global mode. */
@Path("/apis/ccompat/v6")
@Produces({ V1, SR, JSON })
@Consumes({ V1, SR, JSON })
public class ModeResourceImpl {

    @GET
    @Path("/mode")
    public Map<String, Object> getGlobalMode() {
        return map("mode", mode(null));
    }

    @PUT
    @Path("/mode")
    public Map<String, Object> updateGlobalMode(String body) {
        return updateMode(null, body);
    }

    @GET
    @Path("/mode/{subject}")
    public Map<String, Object> getSubjectMode(@PathParam("subject") String subject) {
        // A subject without its own mode reports the global one, or READWRITE.
        return map("mode", mode(subject));
    }

    @PUT
    @Path("/mode/{subject}")
    public Map<String, Object> updateSubjectMode(@PathParam("subject") String subject, String body) {
        return updateMode(subject, body);
    }

    private static Map<String, Object> updateMode(String subject, String body) {
        // Case is ignored, and a missing mode field reads as "" and so fails with 42204.
        String mode = json(body).path("mode").asText("").toUpperCase();
        if (!MODES.contains(mode)) {
            throw error(42204, "Invalid mode " + mode);
        }
        // Overwrites any earlier mode for that scope; no check that the subject exists is made
        // here.
        setMode(subject, mode);
        return map("mode", mode);
    }
}
