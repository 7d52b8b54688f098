/*
 * Maps the CNCF schema registry endpoints onto registry storage. Numeric schema versions in paths
 * are resolved to stored version names by scanning the artifact's versions for a matching order.
 * Every endpoint runs its storage work inside call, which turns not-found, already-exists,
 * invalid-input and rule-violation exceptions into 404, 409 and 400 responses with an
 * {"error":{"code","message"}} body; other exceptions pass through. Schema content is returned as
 * a raw Response whose media type is chosen from the artifact type. Dates in the beans are
 * ISO-8601 instants.
 */
package io.apicurio.registry.cncf.schemaregistry.impl;

import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

import io.apicurio.registry.cncf.schemaregistry.beans.SchemaGroup;
import io.apicurio.registry.cncf.schemaregistry.beans.SchemaVersion;
import io.apicurio.registry.rules.RuleViolationException;
import io.apicurio.registry.rules.RulesService;
import io.apicurio.registry.storage.AlreadyExistsException;
import io.apicurio.registry.storage.ArtifactNotFoundException;
import io.apicurio.registry.storage.InvalidInputException;
import io.apicurio.registry.storage.NotFoundException;
import io.apicurio.registry.storage.VersionNotFoundException;
import io.apicurio.registry.storage.dto.ArtifactVersionMetaDataDto;
import io.apicurio.registry.storage.dto.GroupMetaDataDto;
import io.apicurio.registry.storage.dto.StoredArtifactDto;
import io.apicurio.registry.storage.impl.sql.SqlRegistryStorage;
import io.apicurio.registry.types.ArtifactType;
import jakarta.ws.rs.Consumes;
import jakarta.ws.rs.DELETE;
import jakarta.ws.rs.GET;
import jakarta.ws.rs.POST;
import jakarta.ws.rs.PUT;
import jakarta.ws.rs.Path;
import jakarta.ws.rs.PathParam;
import jakarta.ws.rs.Produces;
import jakarta.ws.rs.WebApplicationException;
import jakarta.ws.rs.core.MediaType;
import jakarta.ws.rs.core.Response;

/**
 * The CNCF schema registry API: a schema group is a registry group, a schema an artifact of that group and a
 * schema version the artifact version's order (1, 2, ...).
 */
@Path("/apis/cncf/v0")
public class SchemagroupsResourceImpl {

    private static SqlRegistryStorage storage() {
        return SqlRegistryStorage.getInstance();
    }

    @GET
    @Path("/schemagroups")
    @Produces(MediaType.APPLICATION_JSON)
    public List<String> getGroups() {
        return call(() -> storage().getGroupIds(Integer.MAX_VALUE));
    }

    @GET
    @Path("/schemagroups/{group-id}")
    @Produces(MediaType.APPLICATION_JSON)
    public SchemaGroup getGroup(@PathParam("group-id") String groupId) {
        return call(() -> toGroup(storage().getGroupMetaData(groupId)));
    }

    /** Creates the group; an existing group is answered as it is (the store keeps no group updates). */
    @PUT
    @Path("/schemagroups/{group-id}")
    @Consumes(MediaType.APPLICATION_JSON)
    @Produces(MediaType.APPLICATION_JSON)
    public Response createGroup(@PathParam("group-id") String groupId, SchemaGroup body) {
        // The body is optional: without one the group is created with only its id. An existing
        // group is not changed: its AlreadyExistsException is caught here, before call could turn
        // it into 409, and the stored group is answered with 200. A new group answers 201, read
        // back from storage so that fields set by storage appear.
        return call(() -> {
            GroupMetaDataDto dto = new GroupMetaDataDto();
            dto.setGroupId(groupId);
            if (body != null) {
                dto.setDescription(body.description);
                // The format is stored as the group's artifacts type, which createSchema later
                // uses as the default type for new schemas.
                dto.setArtifactsType(body.format);
                dto.setProperties(body.groupProperties);
            }
            try {
                storage().createGroup(dto);
            } catch (AlreadyExistsException e) {
                return Response.ok(toGroup(storage().getGroupMetaData(groupId))).build();
            }
            return Response.status(Response.Status.CREATED).entity(toGroup(storage().getGroupMetaData(groupId))).build();
        });
    }

    @DELETE
    @Path("/schemagroups/{group-id}")
    public void deleteGroup(@PathParam("group-id") String groupId) {
        // The lambda returns null only because call takes a Supplier.
        call(() -> {
            storage().deleteGroup(groupId);
            return null;
        });
    }

    @GET
    @Path("/schemagroups/{group-id}/schemas")
    @Produces(MediaType.APPLICATION_JSON)
    public List<String> getSchemas(@PathParam("group-id") String groupId) {
        return call(() -> {
            // The group's metadata is fetched and discarded; the lookup is made only so the group
            // is checked before its artifacts are listed.
            storage().getGroupMetaData(groupId);
            return storage().getArtifactIds(groupId);
        });
    }

    @DELETE
    @Path("/schemagroups/{group-id}/schemas")
    public void deleteSchemas(@PathParam("group-id") String groupId) {
        call(() -> {
            // As in getSchemas, the group is looked up before its artifacts are deleted.
            storage().getGroupMetaData(groupId);
            storage().deleteArtifacts(groupId);
            return null;
        });
    }

    @GET
    @Path("/schemagroups/{group-id}/schemas/{schema-id}")
    public Response getLatestSchema(@PathParam("group-id") String groupId, @PathParam("schema-id") String schemaId) {
        // Returns the latest content, with a media type chosen by content().
        return call(() -> content(storage().getArtifact(groupId, schemaId)));
    }

    @POST
    @Path("/schemagroups/{group-id}/schemas/{schema-id}")
    @Consumes(MediaType.WILDCARD)
    @Produces(MediaType.APPLICATION_JSON)
    public SchemaVersion createSchema(@PathParam("group-id") String groupId, @PathParam("schema-id") String schemaId,
            byte[] content) {
        return call(() -> {
            // Empty or absent content is rejected as 400 through call before any storage lookup.
            if (content == null || content.length == 0) {
                throw new InvalidInputException("The schema content is empty");
            }
            GroupMetaDataDto group = storage().getGroupMetaData(groupId);
            String stored = null;
            try {
                // A missing artifact is not an error here: stored stays null and the schema is
                // created as new.
                stored = storage().getArtifactMetaData(groupId, schemaId).getType();
            } catch (ArtifactNotFoundException e) {
                // a new schema
            }
            boolean exists = stored != null;
            // Type choice: an existing schema keeps its stored type, and a new one takes the type
            // named by the group's format; if that gives null, the type is detected from the
            // content.
            String type = exists ? stored : ArtifactType.fromString(group.getArtifactsType());
            if (type == null) {
                type = ArtifactType.detect(content);
            }
            // Rules run before any write, so if they throw, nothing is stored; for a new schema no
            // artifact id is passed.
            RulesService.applyRules(groupId, exists ? schemaId : null, type, content);
            // An existing schema gets a new version and a new schema becomes a new artifact;
            // either way the answer carries the version's order and creation time.
            ArtifactVersionMetaDataDto v = exists
                    ? storage().createArtifactVersion(groupId, schemaId, null, null, content, null, null)
                    : storage().createArtifact(groupId, schemaId, null, type, content, null, null);
            SchemaVersion result = new SchemaVersion();
            result.id = schemaId;
            result.version = v.getVersionOrder();
            result.createdtimeutc = time(v.getCreatedOn());
            return result;
        });
    }

    @DELETE
    @Path("/schemagroups/{group-id}/schemas/{schema-id}")
    public void deleteSchema(@PathParam("group-id") String groupId, @PathParam("schema-id") String schemaId) {
        call(() -> {
            storage().deleteArtifact(groupId, schemaId);
            return null;
        });
    }

    @GET
    @Path("/schemagroups/{group-id}/schemas/{schema-id}/versions")
    @Produces(MediaType.APPLICATION_JSON)
    public List<Integer> getSchemaVersions(@PathParam("group-id") String groupId, @PathParam("schema-id") String schemaId) {
        // Versions are listed as their orders, not their stored names.
        return call(() -> storage().getArtifactVersions(groupId, schemaId).stream()
                .map(ArtifactVersionMetaDataDto::getVersionOrder).toList());
    }

    @GET
    @Path("/schemagroups/{group-id}/schemas/{schema-id}/versions/{version}")
    public Response getSchemaVersion(@PathParam("group-id") String groupId, @PathParam("schema-id") String schemaId,
            @PathParam("version") int version) {
        // The path's version is an order, which versionName turns into the stored name before the
        // fetch.
        return call(() -> content(storage().getArtifactVersion(groupId, schemaId, versionName(groupId, schemaId, version))));
    }

    @DELETE
    @Path("/schemagroups/{group-id}/schemas/{schema-id}/versions/{version}")
    public void deleteSchemaVersion(@PathParam("group-id") String groupId, @PathParam("schema-id") String schemaId,
            @PathParam("version") int version) {
        call(() -> {
            storage().deleteArtifactVersion(groupId, schemaId, versionName(groupId, schemaId, version));
            return null;
        });
    }

    /** The stored version name of the version with that order. */
    private static String versionName(String groupId, String schemaId, int order) {
        // Linear scan of all versions of the artifact. Example: orders 1, 2, 3 stored as names a,
        // b, c; order 2 returns b.
        for (ArtifactVersionMetaDataDto v : storage().getArtifactVersions(groupId, schemaId)) {
            if (v.getVersionOrder() == order) {
                return v.getVersion();
            }
        }
        throw new VersionNotFoundException("No version " + order + " of schema " + schemaId + " in group " + groupId);
    }

    private static Response content(StoredArtifactDto artifact) {
        String type = artifact.getType();
        // Protobuf and GraphQL are sent as text/plain, XML, XSD and WSDL as application/xml, and
        // every other type, null included, as application/json.
        String mediaType = ArtifactType.PROTOBUF.equals(type) || ArtifactType.GRAPHQL.equals(type) ? MediaType.TEXT_PLAIN
                : ArtifactType.XML.equals(type) || ArtifactType.XSD.equals(type) || ArtifactType.WSDL.equals(type)
                        ? MediaType.APPLICATION_XML : MediaType.APPLICATION_JSON;
        return Response.ok(artifact.getContent(), mediaType).build();
    }

    private static SchemaGroup toGroup(GroupMetaDataDto dto) {
        SchemaGroup g = new SchemaGroup();
        g.id = dto.getGroupId();
        g.description = dto.getDescription();
        g.format = dto.getArtifactsType();
        g.createdtimeutc = time(dto.getCreatedOn());
        // When the group was never modified, the update time falls back to the creation time.
        g.updatedtimeutc = time(dto.getModifiedOn() != null ? dto.getModifiedOn() : dto.getCreatedOn());
        g.groupProperties = dto.getProperties();
        return g;
    }

    private static String time(Date date) {
        // A null date stays null, so NON_NULL inclusion leaves the field out of the JSON.
        return date == null ? null : date.toInstant().toString();
    }

    /** Runs the action, answering the storage's errors in this API's own error body. */
    private static <T> T call(Supplier<T> action) {
        try {
            return action.get();
        } catch (NotFoundException e) {
            throw error(Response.Status.NOT_FOUND, "NotFound", e.getMessage());
        } catch (AlreadyExistsException e) {
            throw error(Response.Status.CONFLICT, "Conflict", e.getMessage());
        } catch (InvalidInputException | RuleViolationException e) {
            throw error(Response.Status.BAD_REQUEST, "BadRequest", e.getMessage());
        }
    }

    private static WebApplicationException error(Response.Status status, String code, String message) {
        // A null exception message is replaced by the code, because Map.of rejects null values.
        // Example: a 404 without a message gives
        // {"error":{"code":"NotFound","message":"NotFound"}}.
        Map<String, Object> body = Map.of("error", Map.of("code", code, "message", message == null ? code : message));
        return new WebApplicationException(Response.status(status).entity(body).type(MediaType.APPLICATION_JSON).build());
    }
}
