/*
 * Serves the IBM-compatible schema endpoints over SQL storage, passing a null group to every
 * storage call and storing new content as AVRO. Response objects are built by schema, version and
 * state from stored metadata; schemaWithVersions adds the version list and schemaWithVersion adds
 * one version with its definition. Version numbers in paths are orders, turned into stored version
 * names by versionName before storage is called. State changes go through patchState, which parses
 * a JSON Patch, writes the version state and stores any comment in the version properties. Every
 * endpoint runs inside call, which maps storage exceptions to status codes with an error_code and
 * message body.
 */
package io.apicurio.registry.ibmcompat.api;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Supplier;

import com.fasterxml.jackson.databind.JsonNode;

import io.apicurio.registry.ibmcompat.model.NewSchema;
import io.apicurio.registry.ibmcompat.model.SchemaInfo;
import io.apicurio.registry.ibmcompat.model.SchemaState;
import io.apicurio.registry.ibmcompat.model.SchemaVersion;
import io.apicurio.registry.rules.RuleViolationException;
import io.apicurio.registry.rules.RulesService;
import io.apicurio.registry.storage.AlreadyExistsException;
import io.apicurio.registry.storage.ArtifactState;
import io.apicurio.registry.storage.InvalidInputException;
import io.apicurio.registry.storage.NotFoundException;
import io.apicurio.registry.storage.VersionNotFoundException;
import io.apicurio.registry.storage.dto.ArtifactMetaDataDto;
import io.apicurio.registry.storage.dto.ArtifactVersionMetaDataDto;
import io.apicurio.registry.storage.dto.EditableMetaDataDto;
import io.apicurio.registry.storage.impl.sql.SqlRegistryStorage;
import io.apicurio.registry.types.ArtifactType;
import io.apicurio.registry.types.RuleType;
import jakarta.ws.rs.Consumes;
import jakarta.ws.rs.DELETE;
import jakarta.ws.rs.GET;
import jakarta.ws.rs.PATCH;
import jakarta.ws.rs.POST;
import jakarta.ws.rs.Path;
import jakarta.ws.rs.PathParam;
import jakarta.ws.rs.Produces;
import jakarta.ws.rs.QueryParam;
import jakarta.ws.rs.WebApplicationException;
import jakarta.ws.rs.core.MediaType;
import jakarta.ws.rs.core.Response;

/**
 * The IBM-compatible schema API. Its schemas are AVRO artifacts of the default group; a version's number is its
 * order (1, 2, ...), its name the stored version. States: active = ENABLED, deprecated = DEPRECATED, disabled
 * (enabled false) = DISABLED; a state comment is kept in the version's properties.
 */
@Path("/apis/ibmcompat/v1")
@Produces(MediaType.APPLICATION_JSON)
public class Api {

    /**
     * Property key under which patchState stores a state comment and from which state() reads it
     * back.
     */
    static final String COMMENT_PROPERTY = "state-comment";
    private static final String PATCH_JSON = "application/json-patch+json";

    private static SqlRegistryStorage storage() {
        return SqlRegistryStorage.getInstance();
    }

    @GET
    @Path("/schemas")
    public List<SchemaInfo> getSchemas() {
        return call(() -> {
            List<SchemaInfo> result = new ArrayList<>();
            // Each schema costs two lookups after the one listing call: its metadata, then the
            // metadata of the latest version that metadata names.
            for (String id : storage().getArtifactIds(null)) {
                ArtifactMetaDataDto meta = storage().getArtifactMetaData(null, id);
                SchemaInfo info = schema(meta);
                info.latest = version(storage().getArtifactVersionMetaData(null, id, meta.getVersion()));
                result.add(info);
            }
            return result;
        });
    }

    @POST
    @Path("/schemas")
    @Consumes(MediaType.APPLICATION_JSON)
    public Response createSchema(NewSchema body, @QueryParam("verify") boolean verify) {
        // With verify true the definition is only checked by definition(), nothing is stored, and
        // the schema text is answered with 200.
        return call(() -> {
            if (body == null || body.name == null || body.name.isBlank()) {
                throw new InvalidInputException("The schema name is missing");
            }
            byte[] content = definition(body);
            if (verify) {
                return Response.ok(new String(content, StandardCharsets.UTF_8)).build();
            }
            // The id is derived from the name: lowercased with the root locale to avoid
            // locale-specific case rules, and each character outside a-z, 0-9, dot, underscore and
            // hyphen is replaced by a hyphen. Example: "My Schema!" becomes "my-schema-".
            String id = body.name.toLowerCase(Locale.ROOT).replaceAll("[^a-z0-9._-]", "-");
            // Rules run with no artifact id because the schema is new; the original name is kept
            // as the artifact's name, and body.version is passed as the version name.
            RulesService.applyRules(null, null, ArtifactType.AVRO, content);
            EditableMetaDataDto meta = new EditableMetaDataDto();
            meta.setName(body.name);
            storage().createArtifact(null, id, body.version, ArtifactType.AVRO, content, meta, null);
            return Response.status(Response.Status.CREATED).entity(schemaWithVersions(id)).build();
        });
    }

    @GET
    @Path("/schemas/{schemaid}")
    public SchemaInfo getSchema(@PathParam("schemaid") String schemaId) {
        return call(() -> schemaWithVersions(schemaId));
    }

    @PATCH
    @Path("/schemas/{schemaid}")
    @Consumes({ MediaType.APPLICATION_JSON, PATCH_JSON })
    public SchemaInfo updateSchemaState(@PathParam("schemaid") String schemaId, JsonNode patch) {
        return call(() -> {
            // A schema-level state patch applies only to the latest version named by the
            // artifact's metadata.
            patchState(schemaId, storage().getArtifactMetaData(null, schemaId).getVersion(), patch);
            return schemaWithVersions(schemaId);
        });
    }

    @DELETE
    @Path("/schemas/{schemaid}")
    public void deleteSchema(@PathParam("schemaid") String schemaId) {
        call(() -> {
            storage().deleteArtifact(null, schemaId);
            return null;
        });
    }

    @GET
    @Path("/schemas/{schemaid}/versions")
    public List<SchemaVersion> getVersions(@PathParam("schemaid") String schemaId) {
        return call(() -> storage().getArtifactVersions(null, schemaId).stream().map(Api::version).toList());
    }

    @POST
    @Path("/schemas/{schemaid}/versions")
    @Consumes(MediaType.APPLICATION_JSON)
    public Response createVersion(@PathParam("schemaid") String schemaId, NewSchema body) {
        return call(() -> {
            if (body == null) {
                throw new InvalidInputException("The request body is missing");
            }
            // The artifact is read first so the new version keeps the schema's name, and an
            // unknown schema stops here before its content is checked.
            ArtifactMetaDataDto latest = storage().getArtifactMetaData(null, schemaId);
            byte[] content = definition(body);
            RulesService.applyRules(null, schemaId, ArtifactType.AVRO, content);
            EditableMetaDataDto meta = new EditableMetaDataDto();
            meta.setName(latest.getName());
            storage().createArtifactVersion(null, schemaId, body.version, ArtifactType.AVRO, content, meta, null);
            return Response.status(Response.Status.CREATED).entity(schemaWithVersions(schemaId)).build();
        });
    }

    @GET
    @Path("/schemas/{schemaid}/versions/{versionnum}")
    public SchemaInfo getVersion(@PathParam("schemaid") String schemaId, @PathParam("versionnum") int versionNum) {
        return call(() -> schemaWithVersion(schemaId, versionName(schemaId, versionNum)));
    }

    @PATCH
    @Path("/schemas/{schemaid}/versions/{versionnum}")
    @Consumes({ MediaType.APPLICATION_JSON, PATCH_JSON })
    public SchemaInfo updateVersionState(@PathParam("schemaid") String schemaId,
            @PathParam("versionnum") int versionNum, JsonNode patch) {
        return call(() -> {
            String version = versionName(schemaId, versionNum);
            patchState(schemaId, version, patch);
            return schemaWithVersion(schemaId, version);
        });
    }

    @DELETE
    @Path("/schemas/{schemaid}/versions/{versionnum}")
    public void deleteVersion(@PathParam("schemaid") String schemaId, @PathParam("versionnum") int versionNum) {
        call(() -> {
            storage().deleteArtifactVersion(null, schemaId, versionName(schemaId, versionNum));
            return null;
        });
    }

    /** Applies a JSON Patch of "replace" operations on "/state" or "/enabled" to one version. */
    private static void patchState(String schemaId, String version, JsonNode patch) {
        // The body must be an array, and every operation must be a replace on /state or /enabled.
        // Any other operation or path rejects the whole patch with 400 before anything is written,
        // because storage is updated only after the loop.
        if (patch == null || !patch.isArray()) {
            throw new InvalidInputException("The body must be a JSON Patch array");
        }
        // The state starts from the version's current state, and the operations are applied over
        // it in order.
        ArtifactVersionMetaDataDto current = storage().getArtifactVersionMetaData(null, schemaId, version);
        ArtifactState state = current.getState();
        String comment = null;
        for (JsonNode op : patch) {
            JsonNode value = op.path("value");
            String path = op.path("path").asText();
            if (!"replace".equals(op.path("op").asText())) {
                throw new InvalidInputException("Only the replace operation is supported");
            } else if ("/state".equals(path)) {
                // /state takes either a plain string or an object with a state and an optional
                // comment. Example: value {"state":"deprecated","comment":"old"} sets DEPRECATED
                // with comment old, while value "active" sets ENABLED and leaves the comment
                // unchanged.
                String s = value.isObject() ? value.path("state").asText() : value.asText();
                state = switch (s) {
                    case "active" -> ArtifactState.ENABLED;
                    case "deprecated" -> ArtifactState.DEPRECATED;
                    case "disabled" -> ArtifactState.DISABLED;
                    default -> throw new InvalidInputException("Unknown state: " + s);
                };
                // A later operation without a comment keeps the comment of an earlier one.
                comment = value.hasNonNull("comment") ? value.get("comment").asText() : comment;
            } else if ("/enabled".equals(path) && value.isBoolean()) {
                // false disables; true re-enables only a DISABLED version and leaves ENABLED or
                // DEPRECATED as they were. Example: DEPRECATED plus enabled true stays DEPRECATED.
                state = !value.asBoolean() ? ArtifactState.DISABLED
                        : state == ArtifactState.DISABLED ? ArtifactState.ENABLED : state;
            } else {
                throw new InvalidInputException("Unsupported patch of " + path);
            }
        }
        // The state is always written, even when it is unchanged; metadata is written only when a
        // comment was given.
        storage().updateArtifactVersionState(null, schemaId, version, state);
        if (comment != null) {
            // The current name, description and labels are carried into the update along with the
            // comment, and the properties are copied into a new map so the fetched DTO's map is
            // not changed.
            EditableMetaDataDto meta = new EditableMetaDataDto();
            meta.setName(current.getName());
            meta.setDescription(current.getDescription());
            meta.setLabels(current.getLabels());
            Map<String, String> props = current.getProperties() == null ? new HashMap<>() : new HashMap<>(current.getProperties());
            props.put(COMMENT_PROPERTY, comment);
            meta.setProperties(props);
            storage().updateArtifactVersionMetaData(null, schemaId, version, meta);
        }
    }

    private static byte[] definition(NewSchema body) {
        // definition takes precedence over schema, which is used through its toString(); absent or
        // blank text gives 400.
        String text = body.definition != null ? body.definition : body.schema != null ? body.schema.toString() : null;
        if (text == null || text.isBlank()) {
            throw new InvalidInputException("The schema definition is missing");
        }
        byte[] content = text.getBytes(StandardCharsets.UTF_8);
        // A FULL validity check with no group or id runs here, so it covers both create paths and
        // verify.
        RulesService.applyRule(null, null, ArtifactType.AVRO, content, RuleType.VALIDITY, "FULL");
        return content;
    }

    /** The stored version name of the version with that number. */
    private static String versionName(String schemaId, int number) {
        // Same order-to-name scan as in the CNCF API. Example: orders 1 and 2 stored as names x
        // and y; number 2 returns y.
        for (ArtifactVersionMetaDataDto v : storage().getArtifactVersions(null, schemaId)) {
            if (v.getVersionOrder() == number) {
                return v.getVersion();
            }
        }
        throw new VersionNotFoundException("No version " + number + " of schema " + schemaId);
    }

    private static SchemaInfo schemaWithVersions(String schemaId) {
        SchemaInfo info = schema(storage().getArtifactMetaData(null, schemaId));
        info.versions = storage().getArtifactVersions(null, schemaId).stream().map(Api::version).toList();
        return info;
    }

    private static SchemaInfo schemaWithVersion(String schemaId, String version) {
        SchemaInfo info = schema(storage().getArtifactMetaData(null, schemaId));
        info.version = version(storage().getArtifactVersionMetaData(null, schemaId, version));
        // The definition is the stored content bytes decoded as UTF-8.
        info.definition = new String(storage().getArtifactVersion(null, schemaId, version).getContent(), StandardCharsets.UTF_8);
        return info;
    }

    private static SchemaInfo schema(ArtifactMetaDataDto meta) {
        SchemaInfo info = new SchemaInfo();
        info.id = meta.getArtifactId();
        // Without a stored name, the artifact id is shown as the name.
        info.name = meta.getName() != null ? meta.getName() : meta.getArtifactId();
        info.state = state(meta.getState(), meta.getProperties());
        info.enabled = meta.getState() != ArtifactState.DISABLED;
        return info;
    }

    private static SchemaVersion version(ArtifactVersionMetaDataDto meta) {
        SchemaVersion v = new SchemaVersion();
        v.id = meta.getVersionOrder();
        v.name = meta.getVersion();
        v.date = meta.getCreatedOn() == null ? null : meta.getCreatedOn().toInstant().toString();
        v.state = state(meta.getState(), meta.getProperties());
        v.enabled = meta.getState() != ArtifactState.DISABLED;
        return v;
    }

    private static SchemaState state(ArtifactState state, Map<String, String> properties) {
        SchemaState s = new SchemaState();
        // Only DEPRECATED shows as deprecated; ENABLED and DISABLED both show active, and DISABLED
        // appears instead as enabled false.
        s.state = state == ArtifactState.DEPRECATED ? "deprecated" : "active";
        s.comment = properties == null ? null : properties.get(COMMENT_PROPERTY);
        return s;
    }

    /** Runs the action, answering the storage's errors in this API's own error body. */
    private static <T> T call(Supplier<T> action) {
        try {
            return action.get();
        } catch (NotFoundException e) {
            throw error(404, e.getMessage());
        } catch (AlreadyExistsException e) {
            throw error(409, e.getMessage());
        } catch (RuleViolationException e) {
            // Compatibility violations answer 409, and any other rule violation, such as validity,
            // answers 400.
            throw error(e.getRuleType() == RuleType.COMPATIBILITY ? 409 : 400, e.getMessage());
        } catch (InvalidInputException e) {
            throw error(400, e.getMessage());
        }
    }

    private static WebApplicationException error(int status, String message) {
        // A null message becomes "Error <status>" because Map.of rejects nulls. Example: a 409
        // without a message gives {"error_code":409,"message":"Error 409"}.
        Map<String, Object> body = Map.of("error_code", status, "message", message == null ? "Error " + status : message);
        return new WebApplicationException(Response.status(status).entity(body).type(MediaType.APPLICATION_JSON).build());
    }
}
