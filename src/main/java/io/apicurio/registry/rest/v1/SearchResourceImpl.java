/*
 * Answers the v1 searches from the SQL storage. A search over one field, or with no search text,
 * is handed to storage, which pages it. With over=everything, three unpaged searches run instead,
 * and their union is merged, sorted and paged in memory. Both handlers reject a negative offset or
 * a limit below one, and both shape their reply through results as an item list plus a total
 * count.
 */
package io.apicurio.registry.rest.v1;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;

import jakarta.ws.rs.DefaultValue;
import jakarta.ws.rs.GET;
import jakarta.ws.rs.Path;
import jakarta.ws.rs.PathParam;
import jakarta.ws.rs.Produces;
import jakarta.ws.rs.QueryParam;
import jakarta.ws.rs.core.MediaType;

import io.apicurio.registry.storage.InvalidInputException;
import io.apicurio.registry.storage.dto.ArtifactMetaDataDto;
import io.apicurio.registry.storage.dto.ArtifactVersionMetaDataDto;
import io.apicurio.registry.storage.dto.SearchFilterDto;
import io.apicurio.registry.storage.impl.sql.SqlRegistryStorage;

/** Registry API v1: search of the default group's artifacts, and an artifact's versions page by page. */
@Path("/apis/registry/v1")
public class SearchResourceImpl {
    private final SqlRegistryStorage storage = SqlRegistryStorage.getInstance();

    /** {@code over} is one of everything (name, description or a label), name, description, labels. */
    @GET
    @Path("/search/artifacts")
    @Produces(MediaType.APPLICATION_JSON)
    public Map<String, Object> searchArtifacts(@QueryParam("search") String search,
            @QueryParam("over") @DefaultValue("everything") String over,
            @QueryParam("offset") @DefaultValue("0") int offset, @QueryParam("limit") @DefaultValue("20") int limit,
            @QueryParam("order") @DefaultValue("asc") String order) {
        if (offset < 0 || limit < 1) {
            throw new InvalidInputException("offset must be 0 or more and limit 1 or more");
        }
        // Only "desc", in any case, sorts descending; any other value, even an unknown one, counts
        // as ascending.
        boolean ascending = !"desc".equalsIgnoreCase(order);
        // No search text yields the single field "", which filters by group alone. The value
        // everything expands to three fields, and any other over value is passed on for filter to
        // accept or reject.
        List<String> fields = search == null || search.isEmpty() ? List.of("")
                : "everything".equals(over) ? List.of("name", "description", "labels") : List.of(over);
        if (fields.size() == 1) {
            var found = storage.searchArtifacts(filter(fields.get(0), search), "name", ascending, offset, limit);
            return results("artifacts", found.getArtifacts(), found.getCount(), ArtifactsResourceImpl::meta);
        }
        // "everything" matches any of the fields: the union of the three searches, ordered by name
        Map<String, ArtifactMetaDataDto> union = new LinkedHashMap<>();
        for (String field : fields) {
            // Each field is searched from offset 0 with no real limit, so the union is complete
            // before paging. putIfAbsent, keyed by artifact id, keeps an artifact found by several
            // fields only once.
            for (ArtifactMetaDataDto a : storage.searchArtifacts(filter(field, search), "name", ascending, 0,
                    Integer.MAX_VALUE).getArtifacts()) {
                union.putIfAbsent(a.getArtifactId(), a);
            }
        }
        // An artifact with no name sorts by its id, so a nameless artifact with id "b" lands after
        // one named "a".
        Comparator<ArtifactMetaDataDto> byName = Comparator
                .comparing((ArtifactMetaDataDto a) -> a.getName() == null ? a.getArtifactId() : a.getName());
        List<ArtifactMetaDataDto> all = new ArrayList<>(union.values());
        all.sort(ascending ? byName : byName.reversed());
        // The count is the size of the whole union, not of the returned page.
        return results("artifacts", page(all, offset, limit), all.size(), ArtifactsResourceImpl::meta);
    }

    @GET
    @Path("/search/artifacts/{id}/versions")
    @Produces(MediaType.APPLICATION_JSON)
    public Map<String, Object> searchVersions(@PathParam("id") String id,
            @QueryParam("offset") @DefaultValue("0") int offset, @QueryParam("limit") @DefaultValue("20") int limit) {
        if (offset < 0 || limit < 1) {
            throw new InvalidInputException("offset must be 0 or more and limit 1 or more");
        }
        List<ArtifactVersionMetaDataDto> all = storage.getArtifactVersions(null, id);
        return results("versions", page(all, offset, limit), all.size(), ArtifactsResourceImpl::version);
    }

    /**
     * Every filter is confined to the "default" group. The field picks the single criterion taken
     * from the search text, and an unknown field raises InvalidInputException.
     */
    private static SearchFilterDto filter(String field, String search) {
        SearchFilterDto filter = new SearchFilterDto();
        filter.setGroupId("default");
        switch (field) {
            case "":
                break;
            case "name":
                filter.setName(search);
                break;
            case "description":
                filter.setDescription(search);
                break;
            case "labels":
                filter.setLabels(List.of(search));
                break;
            default:
                throw new InvalidInputException("Unknown value of over: " + field);
        }
        return filter;
    }

    private static <T> List<T> page(List<T> all, int offset, int limit) {
        // Both bounds are clamped to the list size, and the long sum keeps offset plus limit from
        // overflowing. With 25 items, offset 10 and limit Integer.MAX_VALUE give subList(10, 25);
        // offset 30 gives the empty subList(25, 25).
        return all.subList(Math.min(offset, all.size()), (int) Math.min((long) offset + limit, all.size()));
    }

    private static <T> Map<String, Object> results(String name, List<T> items, long count, Function<T, Object> bean) {
        // A LinkedHashMap keeps the list key ahead of "count" in the JSON.
        Map<String, Object> results = new LinkedHashMap<>();
        results.put(name, items.stream().map(bean).collect(Collectors.toList()));
        results.put("count", count);
        return results;
    }
}
