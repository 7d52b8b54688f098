/*
 * Answers the two v1 lookups by global id. Each GET handler reads one version from the shared SQL
 * storage instance and passes it to a static helper of ArtifactsResourceImpl: content for the raw
 * bytes as a Response, and version for the JSON metadata bean. No state is kept beyond the storage
 * reference.
 */
package io.apicurio.registry.rest.v1;

import jakarta.ws.rs.GET;
import jakarta.ws.rs.Path;
import jakarta.ws.rs.PathParam;
import jakarta.ws.rs.Produces;
import jakarta.ws.rs.core.MediaType;
import jakarta.ws.rs.core.Response;

import io.apicurio.registry.rest.v1.beans.ArtifactMetaData;
import io.apicurio.registry.storage.impl.sql.SqlRegistryStorage;

/** Registry API v1: a version's content and metadata by its global id. */
@Path("/apis/registry/v1")
public class IdsResourceImpl {
    private final SqlRegistryStorage storage = SqlRegistryStorage.getInstance();

    @GET
    @Path("/ids/{globalId}")
    public Response getArtifactByGlobalId(@PathParam("globalId") long globalId) {
        return ArtifactsResourceImpl.content(storage.getArtifactByGlobalId(globalId));
    }

    @GET
    @Path("/ids/{globalId}/meta")
    @Produces(MediaType.APPLICATION_JSON)
    public ArtifactMetaData getArtifactMetaDataByGlobalId(@PathParam("globalId") long globalId) {
        return ArtifactsResourceImpl.version(storage.getArtifactVersionMetaData(globalId));
    }
}
