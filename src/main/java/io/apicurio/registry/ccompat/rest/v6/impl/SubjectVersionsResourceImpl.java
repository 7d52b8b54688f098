/*
 * Serves a subject's versions: version numbers from the path are resolved to stored versions by
 * version, and then storage calls run inside call for error translation. The two writes, register
 * and delete, check the subject's mode first.
 */
package io.apicurio.registry.ccompat.rest.v6.impl;

import static io.apicurio.registry.ccompat.rest.impl.Ccompat.*;

import java.util.List;
import java.util.Map;

import io.apicurio.registry.storage.dto.ArtifactVersionMetaDataDto;
import jakarta.ws.rs.Consumes;
import jakarta.ws.rs.DELETE;
import jakarta.ws.rs.GET;
import jakarta.ws.rs.POST;
import jakarta.ws.rs.Path;
import jakarta.ws.rs.PathParam;
import jakarta.ws.rs.Produces;

/** A subject's versions: registered, listed, fetched, deleted, and who refers to them. */
@Path("/apis/ccompat/v6")
@Produces({ V1, SR, JSON })
@Consumes({ V1, SR, JSON })
public class SubjectVersionsResourceImpl {

    @GET
    @Path("/subjects/{subject}/versions")
    public List<Integer> listVersions(@PathParam("subject") String subject) {
        return versions(subject);
    }

    @POST
    @Path("/subjects/{subject}/versions")
    public Map<String, Object> registerSchema(@PathParam("subject") String subject, String body) {
        // Registering content the subject already holds returns the existing id.
        return map("id", register(subject, request(body)));
    }

    @GET
    @Path("/subjects/{subject}/versions/{version}")
    public Map<String, Object> getVersion(@PathParam("subject") String subject, @PathParam("version") String version) {
        ArtifactVersionMetaDataDto v = version(subject, version);
        // The number from the path is resolved to the stored version name before its content is
        // loaded.
        return schema(v, call(() -> storage().getArtifactVersion(null, subject, v.getVersion())));
    }

    @GET
    @Path("/subjects/{subject}/versions/{version}/schema")
    public String getSchemaOnly(@PathParam("subject") String subject, @PathParam("version") String version) {
        ArtifactVersionMetaDataDto v = version(subject, version);
        // Returns only the raw schema text, decoded as UTF-8.
        return text(call(() -> storage().getArtifactVersion(null, subject, v.getVersion())).getContent());
    }

    @DELETE
    @Path("/subjects/{subject}/versions/{version}")
    public int deleteVersion(@PathParam("subject") String subject, @PathParam("version") String version) {
        // Read-only subjects refuse deletion before the version is even resolved.
        checkWritable(subject);
        ArtifactVersionMetaDataDto v = version(subject, version);
        run(() -> storage().deleteArtifactVersion(null, subject, v.getVersion()));
        // Replies with the deleted version's number, not its stored name.
        return v.getVersionOrder();
    }

    @GET
    @Path("/subjects/{subject}/versions/{version}/referencedby")
    public List<Long> getReferencedBy(@PathParam("subject") String subject, @PathParam("version") String version) {
        ArtifactVersionMetaDataDto v = version(subject, version);
        // These are the global ids of versions that reference this one.
        return call(() -> storage().getGlobalIdsReferencing(null, subject, v.getVersion()));
    }
}
