/*
 * Two search endpoints that normalize their paging and sorting parameters through RestUtil, hand
 * them to the SQL store, and convert its DTO result into the JSON bean. The GET form builds a
 * SearchFilterDto from metadata criteria. The POST form matches artifacts against a raw content
 * body.
 */
package io.apicurio.registry.rest.v2;

import static io.apicurio.registry.rest.v2.RestUtil.*;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import jakarta.ws.rs.BadRequestException;
import jakarta.ws.rs.Consumes;
import jakarta.ws.rs.GET;
import jakarta.ws.rs.POST;
import jakarta.ws.rs.Path;
import jakarta.ws.rs.Produces;
import jakarta.ws.rs.QueryParam;

import io.apicurio.registry.rest.v2.beans.ArtifactSearchResults;
import io.apicurio.registry.storage.dto.SearchFilterDto;

/** Artifacts found by their metadata, or by content. */
@Path("/apis/registry/v2/search/artifacts")
public class SearchResourceImpl {

    @GET
    @Produces(JSON)
    public ArtifactSearchResults searchArtifacts(@QueryParam("name") String name, @QueryParam("group") String group,
            @QueryParam("description") String description, @QueryParam("labels") List<String> labels,
            @QueryParam("properties") List<String> properties, @QueryParam("globalId") Long globalId,
            @QueryParam("contentId") Long contentId, @QueryParam("offset") Integer offset,
            @QueryParam("limit") Integer limit, @QueryParam("order") String order, @QueryParam("orderby") String orderby) {
        SearchFilterDto f = new SearchFilterDto();
        f.setName(name);
        f.setGroupId(group);
        f.setDescription(description);
        // An empty labels list is passed as null, the same as sending no labels parameter.
        f.setLabels(labels == null || labels.isEmpty() ? null : labels);
        if (properties != null && !properties.isEmpty()) {
            Map<String, String> props = new LinkedHashMap<>();
            for (String p : properties) {
                // Each value splits at its first colon, so 'env:prod:eu' gives key env and value
                // prod:eu. A missing colon (index -1) or an empty key (index 0) is a 400. A
                // repeated key keeps its last value in its first position.
                int i = p.indexOf(':');
                if (i < 1) {
                    throw new BadRequestException("A property filter is key:value, not " + p);
                }
                props.put(p.substring(0, i), p.substring(i + 1));
            }
            f.setProperties(props);
        }
        f.setGlobalId(globalId);
        f.setContentId(contentId);
        return results(storage().searchArtifacts(f, orderBy(orderby), ascending(order), offset(offset), limit(limit)));
    }

    /**
     * Any media type is accepted and the body is read as raw bytes; an empty body is a 400 before
     * the store is called.
     */
    @POST
    @Consumes("*/*")
    @Produces(JSON)
    public ArtifactSearchResults searchArtifactsByContent(@QueryParam("offset") Integer offset,
            @QueryParam("limit") Integer limit, byte[] content) {
        return results(storage().searchArtifactsByContent(requireContent(content), offset(offset), limit(limit)));
    }
}
