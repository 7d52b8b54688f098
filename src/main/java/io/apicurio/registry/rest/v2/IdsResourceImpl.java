/*
 * Serves stored content looked up in three ways, and each answer is built by RestUtil.content with
 * the matching media type and X-Registry headers. A global id names one artifact version, so that
 * answer carries the artifact id, global id, content id and version. A content id or hash names
 * only the bytes, which several versions may share, so the private helper sends only the content
 * id and type.
 */
package io.apicurio.registry.rest.v2;

import static io.apicurio.registry.rest.v2.RestUtil.storage;

import java.util.List;

import jakarta.ws.rs.GET;
import jakarta.ws.rs.Path;
import jakarta.ws.rs.PathParam;
import jakarta.ws.rs.core.Response;

import io.apicurio.registry.storage.dto.ArtifactVersionMetaDataDto;
import io.apicurio.registry.storage.dto.ContentDto;
import io.apicurio.registry.storage.dto.StoredArtifactDto;
import io.apicurio.registry.types.ArtifactType;

/** Content by global id, content id or content hash. */
@Path("/apis/registry/v2/ids")
public class IdsResourceImpl {

    @GET
    @Path("/globalIds/{globalId}")
    public Response getContentByGlobalId(@PathParam("globalId") long globalId) {
        StoredArtifactDto a = storage().getArtifactByGlobalId(globalId);
        ArtifactVersionMetaDataDto m = storage().getArtifactVersionMetaData(globalId);
        return RestUtil.content(a.getContent(), a.getType(), m.getArtifactId(), globalId, a.getContentId(), a.getVersion());
    }

    @GET
    @Path("/contentIds/{contentId}")
    public Response getContentById(@PathParam("contentId") long contentId) {
        return content(storage().getContentById(contentId));
    }

    @GET
    @Path("/contentHashes/{contentHash}")
    public Response getContentByHash(@PathParam("contentHash") String contentHash) {
        return content(storage().getContentByHash(contentHash));
    }

    private static Response content(ContentDto c) {
        // The type comes from the first version that uses this content; content that no version
        // uses has its type detected from the bytes.
        List<ArtifactVersionMetaDataDto> users = storage().getArtifactVersionsByContentId(c.getContentId());
        String type = users.isEmpty() ? ArtifactType.detect(c.getContent()) : users.get(0).getType();
        return RestUtil.content(c.getContent(), type, null, null, c.getContentId(), null);
    }
}
