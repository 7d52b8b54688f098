/*
 * Answers lookups by schema id, which is the global id of an artifact version, resolved through
 * schemaById. It also lists which subject versions share an id's content and which schema types
 * are offered.
 */
package io.apicurio.registry.ccompat.rest.v6.impl;

import static io.apicurio.registry.ccompat.rest.impl.Ccompat.*;

import java.util.List;
import java.util.Map;

import io.apicurio.registry.storage.dto.StoredArtifactDto;
import jakarta.ws.rs.Consumes;
import jakarta.ws.rs.GET;
import jakarta.ws.rs.Path;
import jakarta.ws.rs.PathParam;
import jakarta.ws.rs.Produces;

/** Schemas by id (the global id), the subject versions of an id, and the schema types. */
@Path("/apis/ccompat/v6")
@Produces({ V1, SR, JSON })
@Consumes({ V1, SR, JSON })
public class SchemasResourceImpl {

    @GET
    @Path("/schemas/ids/{id}")
    public Map<String, Object> getSchema(@PathParam("id") long id) {
        // An unknown id answers 40403, and the subject is not part of this reply.
        StoredArtifactDto stored = schemaById(id);
        return map("schema", text(stored.getContent()), "schemaType", schemaType(stored.getType()),
                "references", references(stored.getReferences()));
    }

    @GET
    @Path("/schemas/ids/{id}/versions")
    public List<Map<String, Object>> getSubjectVersions(@PathParam("id") long id) {
        // Finds every version sharing the id's content, so one id can map to several subjects and
        // versions.
        long contentId = schemaById(id).getContentId();
        // Keeps only versions in the null or "default" group, the group this API treats as
        // subjects.
        return call(() -> storage().getArtifactVersionsByContentId(contentId).stream()
                .filter(v -> v.getGroupId() == null || "default".equals(v.getGroupId()))
                .map(v -> map("subject", v.getArtifactId(), "version", v.getVersionOrder())).toList());
    }

    @GET
    @Path("/schemas/types")
    public List<String> getSchemaTypes() {
        // A fixed list that does not depend on storage.
        return List.of("JSON", "PROTOBUF", "AVRO");
    }
}
