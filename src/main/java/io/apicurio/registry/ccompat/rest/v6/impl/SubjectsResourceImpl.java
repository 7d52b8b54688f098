/*
 * Serves three subject endpoints of the ccompat v6 API over storage through statically imported
 * helpers: listing subject ids with a null group, checking whether a posted schema exists under a
 * subject, and deleting a subject. Storage work is passed as lambdas to call or run.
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

/** Subjects: listed, a schema looked up in one, one deleted. */
@Path("/apis/ccompat/v6")
@Produces({ V1, SR, JSON })
@Consumes({ V1, SR, JSON })
public class SubjectsResourceImpl {

    @GET
    @Path("/subjects")
    public List<String> listSubjects() {
        return call(() -> storage().getArtifactIds(null));
    }

    @POST
    @Path("/subjects/{subject}")
    public Map<String, Object> lookupSchema(@PathParam("subject") String subject, String body) {
        SchemaRequest request = request(body);
        return call(() -> {
            ArtifactVersionMetaDataDto v = withContent(subject, request); // 40401 when the subject is not there
            // A null result means the subject exists but holds no version with this content, which
            // is answered as 40403.
            if (v == null) {
                throw error(40403, "Schema not found");
            }
            // The answer echoes the schema text from the request rather than stored content;
            // version is the version order and id the global id.
            return map("subject", subject, "version", v.getVersionOrder(), "id", v.getGlobalId(),
                    "schemaType", schemaType(v.getType()), "schema", request.schema());
        });
    }

    @DELETE
    @Path("/subjects/{subject}")
    public List<Integer> deleteSubject(@PathParam("subject") String subject) {
        // The write check runs before anything is read or deleted.
        checkWritable(subject);
        // Versions are collected before the delete so the removed versions can still be returned.
        List<Integer> versions = versions(subject);
        run(() -> storage().deleteArtifact(null, subject));
        return versions;
    }
}
