/*
 * Answers the v7 context listing with a fixed one-element list naming only the default context,
 * without reading storage.
 */
package io.apicurio.registry.ccompat.rest.v7.impl;

import static io.apicurio.registry.ccompat.rest.impl.Ccompat.*;

import java.util.List;

import jakarta.ws.rs.GET;
import jakarta.ws.rs.Path;
import jakarta.ws.rs.Produces;

/** Contexts: the registry has only the default one. */
@Path("/apis/ccompat/v7")
@Produces({ V1, SR, JSON })
public class ContextResourceImpl {

    @GET
    @Path("/contexts")
    public List<String> listContexts() {
        return List.of(":.:");
    }
}
