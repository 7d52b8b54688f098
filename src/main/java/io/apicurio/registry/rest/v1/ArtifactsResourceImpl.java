/*
 * Serves v1 of the registry API on top of SqlRegistryStorage, always passing a null group. Writes
 * check the content and type, apply RulesService.applyRules, then call the storage; a rule failure
 * propagates, so the storage call after it does not run. A v1 version number is the storage's
 * version order, and versionName maps it back to the storage's version name. Storage DTOs become
 * v1 ArtifactMetaData through version() and meta(). Input problems are thrown as
 * InvalidInputException, which RegistryExceptionMapper answers with 400.
 */
package io.apicurio.registry.rest.v1;

import java.util.List;
import java.util.UUID;
import java.util.stream.Collectors;

import jakarta.ws.rs.Consumes;
import jakarta.ws.rs.DELETE;
import jakarta.ws.rs.DefaultValue;
import jakarta.ws.rs.GET;
import jakarta.ws.rs.HeaderParam;
import jakarta.ws.rs.POST;
import jakarta.ws.rs.PUT;
import jakarta.ws.rs.Path;
import jakarta.ws.rs.PathParam;
import jakarta.ws.rs.Produces;
import jakarta.ws.rs.QueryParam;
import jakarta.ws.rs.WebApplicationException;
import jakarta.ws.rs.core.MediaType;
import jakarta.ws.rs.core.Response;

import io.apicurio.common.apps.config.DynamicConfig;
import io.apicurio.registry.content.ContentHandle;
import io.apicurio.registry.rest.v1.beans.ArtifactMetaData;
import io.apicurio.registry.rest.v1.beans.EditableMetaData;
import io.apicurio.registry.rest.v1.beans.Rule;
import io.apicurio.registry.rest.v1.beans.UpdateState;
import io.apicurio.registry.rules.RulesService;
import io.apicurio.registry.storage.ArtifactAlreadyExistsException;
import io.apicurio.registry.storage.InvalidInputException;
import io.apicurio.registry.storage.VersionNotFoundException;
import io.apicurio.registry.storage.dto.ArtifactMetaDataDto;
import io.apicurio.registry.storage.dto.ArtifactVersionMetaDataDto;
import io.apicurio.registry.storage.dto.EditableMetaDataDto;
import io.apicurio.registry.storage.dto.StoredArtifactDto;
import io.apicurio.registry.storage.impl.sql.SqlRegistryStorage;
import io.apicurio.registry.types.ArtifactType;
import io.apicurio.registry.types.RuleType;

/** Registry API v1: the artifacts of the default group (a null groupId in the storage calls). */
@Path("/apis/registry/v1")
public class ArtifactsResourceImpl {
    public static final String ARTIFACT_ID = "X-Registry-ArtifactId";
    /**
     * CompatibilityV1ApiRequestFilter also uses this header name: it sets the header on a v1
     * create that lacks it.
     */
    public static final String ARTIFACT_TYPE = "X-Registry-ArtifactType";
    private static final String JSON = MediaType.APPLICATION_JSON;

    /**
     * The storage instance is fetched once, when the resource object is built.
     */
    private final SqlRegistryStorage storage = SqlRegistryStorage.getInstance();

    @GET
    @Path("/artifacts")
    @Produces(JSON)
    public List<String> listArtifacts() {
        return storage.getArtifactIds(null);
    }

    @POST
    @Path("/artifacts")
    @Produces(JSON)
    public ArtifactMetaData createArtifact(@HeaderParam(ARTIFACT_ID) String id, @HeaderParam(ARTIFACT_TYPE) String type,
            @QueryParam("ifExists") @DefaultValue("FAIL") String ifExists, byte[] content) {
        // An empty body is rejected before any id is generated or any rule runs.
        requireContent(content);
        // A missing or blank id header gets a random UUID as the artifact id.
        String artifactId = id == null || id.isBlank() ? UUID.randomUUID().toString() : id;
        String artifactType = knownType(type); // CompatibilityV1ApiRequestFilter supplies it when the caller did not
        try {
            // The rules run before the create; the artifact id is still null here because the
            // artifact does not exist yet.
            RulesService.applyRules(null, null, artifactType, content);
            storage.createArtifact(null, artifactId, null, artifactType, content, null, null);
        } catch (ArtifactAlreadyExistsException e) {
            // A type equal to the one detected from the content is passed on as null, so an update
            // keeps the existing artifact's own type. Example: a type filled in by the request
            // filter from the same content is dropped; an explicit different type is kept.
            String given = artifactType.equals(ArtifactType.detect(content)) ? null : artifactType; // else the artifact's own
            // Any ifExists value other than the three handled below, FAIL included, rethrows the
            // conflict.
            switch (ifExists) {
                case "UPDATE":
                    return updateArtifact(artifactId, given, content);
                case "RETURN":
                    return getArtifactMetaData(artifactId);
                case "RETURN_OR_UPDATE":
                    try {
                        // If this exact content is already a version of the artifact, that
                        // version's metadata is returned and nothing is stored; otherwise a new
                        // version is added.
                        return version(storage.getArtifactVersionMetaDataByContent(null, artifactId, content));
                    } catch (VersionNotFoundException notFound) {
                        return updateArtifact(artifactId, given, content);
                    }
                default:
                    throw e;
            }
        }
        // The metadata is read back from the storage rather than taken from the create call.
        return getArtifactMetaData(artifactId);
    }

    @GET
    @Path("/artifacts/{id}")
    public Response getLatestArtifact(@PathParam("id") String id) {
        return content(storage.getArtifact(null, id));
    }

    @PUT
    @Path("/artifacts/{id}")
    @Produces(JSON)
    public ArtifactMetaData updateArtifact(@PathParam("id") String id, @HeaderParam(ARTIFACT_TYPE) String type,
            byte[] content) {
        // A v1 update adds a new version and then answers with the artifact-level metadata,
        // including modifiedBy and modifiedOn.
        addVersion(id, type, content);
        return getArtifactMetaData(id);
    }

    @DELETE
    @Path("/artifacts/{id}")
    public void deleteArtifact(@PathParam("id") String id) {
        // The setting is read on every call, so changing it at runtime takes effect without a
        // restart.
        if (!DynamicConfig.getBoolean("registry.rest.artifact.deletion.enabled")) {
            throw new WebApplicationException("Artifact deletion operation is not enabled.", 405); // as in v2
        }
        storage.deleteArtifact(null, id);
    }

    @GET
    @Path("/artifacts/{id}/versions")
    @Produces(JSON)
    public List<Integer> listVersions(@PathParam("id") String id) {
        // Lists version orders, for example [1, 2, 3], not the storage's version names.
        return storage.getArtifactVersions(null, id).stream().map(ArtifactVersionMetaDataDto::getVersionOrder)
                .collect(Collectors.toList());
    }

    @POST
    @Path("/artifacts/{id}/versions")
    @Produces(JSON)
    public ArtifactMetaData createVersion(@PathParam("id") String id, @HeaderParam(ARTIFACT_TYPE) String type,
            byte[] content) {
        // Unlike updateArtifact, this answers with the new version's own metadata, without the
        // modified fields.
        return version(addVersion(id, type, content));
    }

    @GET
    @Path("/artifacts/{id}/versions/{version}")
    public Response getVersion(@PathParam("id") String id, @PathParam("version") int version) {
        // The v1 number is first turned into the storage's version name; an unknown number raises
        // VersionNotFoundException.
        return content(storage.getArtifactVersion(null, id, versionName(id, version)));
    }

    @GET
    @Path("/artifacts/{id}/versions/{version}/meta")
    @Produces(JSON)
    public ArtifactMetaData getVersionMetaData(@PathParam("id") String id, @PathParam("version") int version) {
        return version(storage.getArtifactVersionMetaData(null, id, versionName(id, version)));
    }

    @PUT
    @Path("/artifacts/{id}/versions/{version}/meta")
    @Consumes(JSON)
    public void updateVersionMetaData(@PathParam("id") String id, @PathParam("version") int version,
            EditableMetaData meta) {
        storage.updateArtifactVersionMetaData(null, id, versionName(id, version), editable(meta));
    }

    @PUT
    @Path("/artifacts/{id}/versions/{version}/state")
    @Consumes(JSON)
    public void updateVersionState(@PathParam("id") String id, @PathParam("version") int version, UpdateState state) {
        storage.updateArtifactVersionState(null, id, versionName(id, version), state(state));
    }

    @GET
    @Path("/artifacts/{id}/meta")
    @Produces(JSON)
    public ArtifactMetaData getArtifactMetaData(@PathParam("id") String id) {
        return meta(storage.getArtifactMetaData(null, id));
    }

    @PUT
    @Path("/artifacts/{id}/meta")
    @Consumes(JSON)
    public void updateArtifactMetaData(@PathParam("id") String id, EditableMetaData meta) {
        // A missing body yields an empty DTO rather than an error.
        storage.updateArtifactMetaData(null, id, editable(meta));
    }

    /** Finds the version of this artifact whose content is the posted content. */
    @POST
    @Path("/artifacts/{id}/meta")
    @Produces(JSON)
    public ArtifactMetaData getMetaDataByContent(@PathParam("id") String id, byte[] content) {
        // A POST on /meta is a search by content, not an update. If no version has this content,
        // VersionNotFoundException propagates.
        return version(storage.getArtifactVersionMetaDataByContent(null, id, content));
    }

    @PUT
    @Path("/artifacts/{id}/state")
    @Consumes(JSON)
    public void updateArtifactState(@PathParam("id") String id, UpdateState state) {
        storage.updateArtifactState(null, id, state(state));
    }

    @GET
    @Path("/artifacts/{id}/rules")
    @Produces(JSON)
    public List<RuleType> listArtifactRules(@PathParam("id") String id) {
        return storage.getArtifactRules(null, id);
    }

    @POST
    @Path("/artifacts/{id}/rules")
    @Consumes(JSON)
    public void createArtifactRule(@PathParam("id") String id, Rule rule) {
        // ruleType is evaluated before ruleConfig, so a body missing both reports the missing
        // type.
        storage.createArtifactRule(null, id, ruleType(rule), ruleConfig(rule));
    }

    @DELETE
    @Path("/artifacts/{id}/rules")
    public void deleteArtifactRules(@PathParam("id") String id) {
        storage.deleteArtifactRules(null, id);
    }

    @GET
    @Path("/artifacts/{id}/rules/{rule}")
    @Produces(JSON)
    public Rule getArtifactRule(@PathParam("id") String id, @PathParam("rule") RuleType rule) {
        return new Rule(rule, storage.getArtifactRule(null, id, rule));
    }

    @PUT
    @Path("/artifacts/{id}/rules/{rule}")
    @Consumes(JSON)
    @Produces(JSON)
    public Rule updateArtifactRule(@PathParam("id") String id, @PathParam("rule") RuleType rule, Rule config) {
        storage.updateArtifactRule(null, id, rule, ruleConfig(config));
        // The rule is read back after the update so the answer shows what was stored.
        return getArtifactRule(id, rule);
    }

    @DELETE
    @Path("/artifacts/{id}/rules/{rule}")
    public void deleteArtifactRule(@PathParam("id") String id, @PathParam("rule") RuleType rule) {
        storage.deleteArtifactRule(null, id, rule);
    }

    /** Checks content against the artifact's rules without storing it; a violation is a 409. */
    @PUT
    @Path("/artifacts/{id}/test")
    public void testUpdateArtifact(@PathParam("id") String id, @HeaderParam(ARTIFACT_TYPE) String type,
            byte[] content) {
        // typeFor also loads the artifact, so testing against an unknown artifact fails before any
        // rule runs.
        RulesService.applyRules(null, id, typeFor(id, type), content);
    }

    private ArtifactVersionMetaDataDto addVersion(String id, String type, byte[] content) {
        // The order matters: content is checked first, so an empty body is refused even for an
        // artifact that does not exist, then the type is resolved, then the rules run, then the
        // version is stored.
        requireContent(content);
        String artifactType = typeFor(id, type);
        RulesService.applyRules(null, id, artifactType, content);
        return storage.createArtifactVersion(null, id, null, artifactType, content, null, null);
    }

    /** The given type, else the artifact's own (which also checks that the artifact exists). */
    private String typeFor(String id, String type) {
        // The artifact's own type is fetched even when a type is given, so a missing artifact
        // fails here before the given type is checked.
        String own = storage.getArtifactMetaData(null, id).getType();
        return type == null ? own : knownType(type);
    }

    /** The storage's version name of the v1 version number (the version order). */
    private String versionName(String id, int version) {
        // Each call scans the artifact's full version list. Example: version 2 returns the name of
        // the version whose order is 2, and a number with no match raises
        // VersionNotFoundException.
        for (ArtifactVersionMetaDataDto v : storage.getArtifactVersions(null, id)) {
            if (v.getVersionOrder() == version) {
                return v.getVersion();
            }
        }
        throw new VersionNotFoundException("No version " + version + " of artifact " + id);
    }

    private static void requireContent(byte[] content) {
        if (content == null || content.length == 0) {
            throw new InvalidInputException("Empty content is not allowed.");
        }
    }

    static String knownType(String type) {
        // ArtifactType.fromString gives null for a type it does not know, and that null is turned
        // into a 400.
        String known = ArtifactType.fromString(type);
        if (known == null) {
            throw new InvalidInputException("Unknown artifact type: " + type);
        }
        return known;
    }

    static RuleType ruleType(Rule rule) {
        if (rule == null || rule.type == null) {
            throw new InvalidInputException("The rule type is missing");
        }
        return rule.type;
    }

    static String ruleConfig(Rule rule) {
        // A blank configuration counts as missing.
        if (rule == null || rule.config == null || rule.config.isBlank()) {
            throw new InvalidInputException("The rule configuration is missing");
        }
        return rule.config;
    }

    private static io.apicurio.registry.storage.ArtifactState state(UpdateState state) {
        if (state == null || state.state == null) {
            throw new InvalidInputException("The state is missing");
        }
        return state.state;
    }

    private static EditableMetaDataDto editable(EditableMetaData meta) {
        EditableMetaDataDto dto = new EditableMetaDataDto();
        // With a null body every DTO field stays unset.
        if (meta != null) {
            dto.setName(meta.name);
            dto.setDescription(meta.description);
            dto.setLabels(meta.labels);
            dto.setProperties(meta.properties);
        }
        return dto;
    }

    /** Stored content as it is, with the media type of its artifact type. */
    static Response content(StoredArtifactDto artifact) {
        // A null type falls back to the JSON media type in the default branch.
        String type = artifact.getType() == null ? "" : artifact.getType();
        String mediaType;
        // Protobuf, GraphQL and the three XML kinds get their own media types; every other type is
        // served as JSON.
        switch (type) {
            case ArtifactType.PROTOBUF:
                mediaType = "application/x-protobuf";
                break;
            case ArtifactType.GRAPHQL:
                mediaType = "application/graphql";
                break;
            case ArtifactType.XML:
            case ArtifactType.XSD:
            case ArtifactType.WSDL:
                mediaType = MediaType.APPLICATION_XML;
                break;
            default:
                mediaType = JSON;
        }
        return Response.ok(ContentHandle.create(artifact.getContent()), mediaType).build();
    }

    static ArtifactMetaData meta(ArtifactMetaDataDto d) {
        // Starts from the version fields, then adds the modified fields that only artifact-level
        // metadata carries.
        ArtifactMetaData m = version(d);
        m.modifiedBy = d.getModifiedBy();
        m.modifiedOn = d.getModifiedOn();
        return m;
    }

    static ArtifactMetaData version(ArtifactVersionMetaDataDto d) {
        ArtifactMetaData m = new ArtifactMetaData();
        m.id = d.getArtifactId();
        m.name = d.getName();
        m.description = d.getDescription();
        m.type = d.getType();
        // The v1 version field holds the version order, the same number that versionName accepts.
        m.version = d.getVersionOrder();
        m.globalId = d.getGlobalId();
        m.contentId = d.getContentId();
        m.state = d.getState();
        m.labels = d.getLabels();
        m.properties = d.getProperties();
        m.createdBy = d.getCreatedBy();
        m.createdOn = d.getCreatedOn();
        return m;
    }
}
