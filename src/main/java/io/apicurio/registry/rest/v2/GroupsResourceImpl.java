/*
 * Serves the v2 artifact endpoints under a group, each delegating to RestUtil's storage() after
 * checking its input. Paths that take a version pass it through resolve, so "latest" works
 * everywhere. Every write of new content, whether a new artifact, an update or a new version, runs
 * RulesService.applyRules before storage is called. Deletions first pass
 * checkArtifactDeletionEnabled. For an existing id, createArtifact's ifExists mode decides whether
 * the request goes straight to createArtifact, returns the artifact as is, or adds a version via
 * addVersion.
 */
package io.apicurio.registry.rest.v2;

import static io.apicurio.registry.rest.v2.RestUtil.*;

import java.util.List;
import java.util.UUID;

import jakarta.ws.rs.BadRequestException;
import jakarta.ws.rs.Consumes;
import jakarta.ws.rs.DELETE;
import jakarta.ws.rs.GET;
import jakarta.ws.rs.HeaderParam;
import jakarta.ws.rs.POST;
import jakarta.ws.rs.PUT;
import jakarta.ws.rs.Path;
import jakarta.ws.rs.PathParam;
import jakarta.ws.rs.Produces;
import jakarta.ws.rs.QueryParam;
import jakarta.ws.rs.core.Response;

import io.apicurio.registry.rest.v2.beans.ArtifactMetaData;
import io.apicurio.registry.rest.v2.beans.ArtifactSearchResults;
import io.apicurio.registry.rest.v2.beans.EditableMetaData;
import io.apicurio.registry.rest.v2.beans.Rule;
import io.apicurio.registry.rest.v2.beans.UpdateState;
import io.apicurio.registry.rest.v2.beans.VersionMetaData;
import io.apicurio.registry.rest.v2.beans.VersionSearchResults;
import io.apicurio.registry.rules.RulesService;
import io.apicurio.registry.storage.ArtifactNotFoundException;
import io.apicurio.registry.storage.VersionNotFoundException;
import io.apicurio.registry.storage.dto.ArtifactVersionMetaDataDto;
import io.apicurio.registry.storage.dto.SearchFilterDto;
import io.apicurio.registry.storage.dto.StoredArtifactDto;
import io.apicurio.registry.types.RuleType;

/** Artifacts in groups: content, versions, metadata, state and rules. */
@Path("/apis/registry/v2")
public class GroupsResourceImpl {

    /**
     * Path templates nest by concatenation, so VERSION is
     * /groups/{groupId}/artifacts/{artifactId}/versions/{version}.
     */
    private static final String ARTIFACTS = "/groups/{groupId}/artifacts";
    private static final String ARTIFACT = ARTIFACTS + "/{artifactId}";
    private static final String VERSION = ARTIFACT + "/versions/{version}";

    @GET
    @Path(ARTIFACTS)
    @Produces(JSON)
    public ArtifactSearchResults listArtifactsInGroup(@PathParam("groupId") String groupId,
            @QueryParam("orderby") String orderby, @QueryParam("order") String order,
            @QueryParam("offset") Integer offset, @QueryParam("limit") Integer limit) {
        SearchFilterDto filter = new SearchFilterDto();
        filter.setGroupId(groupId);
        // The filter holds only the group. The raw, possibly null query values go through
        // RestUtil's orderBy, ascending, offset and limit helpers.
        return results(storage().searchArtifacts(filter, orderBy(orderby), ascending(order), offset(offset), limit(limit)));
    }

    @POST
    @Path(ARTIFACTS)
    @Consumes("*/*")
    @Produces(JSON)
    public ArtifactMetaData createArtifact(@PathParam("groupId") String groupId,
            @HeaderParam("X-Registry-ArtifactType") String artifactType,
            @HeaderParam("X-Registry-ArtifactId") String artifactId,
            @HeaderParam("X-Registry-Version") String version,
            @HeaderParam("X-Registry-Name") String name,
            @HeaderParam("X-Registry-Description") String description,
            @QueryParam("ifExists") String ifExists, byte[] content) {
        // Content is required before any mode or id work.
        requireContent(content);
        // ifExists is case-insensitive and absent means FAIL, so "return" picks RETURN; any value
        // outside the four modes is a 400.
        String mode = ifExists == null ? "FAIL" : ifExists.toUpperCase();
        if (!List.of("FAIL", "UPDATE", "RETURN", "RETURN_OR_UPDATE").contains(mode)) {
            throw new BadRequestException("Unknown ifExists value: " + ifExists);
        }
        // An absent or blank id header yields a random UUID, so a new artifact always has an id.
        String id = artifactId == null || artifactId.isBlank() ? UUID.randomUUID().toString() : artifactId;
        // FAIL never looks for an existing artifact and goes straight to creation, leaving a
        // duplicate id to createArtifact.
        if (!mode.equals("FAIL") && exists(groupId, id)) {
            if (mode.equals("RETURN")) {
                // RETURN answers with the existing metadata and ignores the sent content.
                return artifactMeta(storage().getArtifactMetaData(groupId, id));
            }
            if (mode.equals("RETURN_OR_UPDATE")) {
                try {
                    // RETURN_OR_UPDATE looks for a version with identical content. On a hit, the
                    // artifact metadata is returned with that version's version, globalId and
                    // contentId in place of the latest ones.
                    ArtifactVersionMetaDataDto v = storage().getArtifactVersionMetaDataByContent(groupId, id, content);
                    ArtifactMetaData m = artifactMeta(storage().getArtifactMetaData(groupId, id));
                    m.version = v.getVersion();
                    m.globalId = v.getGlobalId();
                    m.contentId = v.getContentId();
                    return m;
                } catch (VersionNotFoundException e) {
                    // not there yet: add it as a new version
                }
            }
            // UPDATE, and RETURN_OR_UPDATE with no matching content, add a version. The type
            // header is not used here, because addVersion takes the stored type.
            addVersion(groupId, id, version, name, description, content);
            return artifactMeta(storage().getArtifactMetaData(groupId, id));
        }
        // For a new artifact, type combines the header with the content. Rules run with a null
        // artifact id, since none is stored yet, and before createArtifact is called.
        String type = type(artifactType, content);
        RulesService.applyRules(groupId, null, type, content);
        storage().createArtifact(groupId, id, version, type, content, editable(name, description), null);
        return artifactMeta(storage().getArtifactMetaData(groupId, id));
    }

    @DELETE
    @Path(ARTIFACTS)
    public void deleteArtifactsInGroup(@PathParam("groupId") String groupId) {
        // Each deletion of artifacts or versions first passes through
        // checkArtifactDeletionEnabled.
        checkArtifactDeletionEnabled();
        storage().deleteArtifacts(groupId);
    }

    @GET
    @Path(ARTIFACT)
    public Response getLatestArtifact(@PathParam("groupId") String groupId, @PathParam("artifactId") String artifactId) {
        // Latest content, served with headers from the content helper below.
        return content(artifactId, storage().getArtifact(groupId, artifactId));
    }

    @PUT
    @Path(ARTIFACT)
    @Consumes("*/*")
    @Produces(JSON)
    public ArtifactMetaData updateArtifact(@PathParam("groupId") String groupId, @PathParam("artifactId") String artifactId,
            @HeaderParam("X-Registry-Version") String version, @HeaderParam("X-Registry-Name") String name,
            @HeaderParam("X-Registry-Description") String description, byte[] content) {
        // requireContent hands the content back, so the check sits inline; the reply is the
        // artifact metadata after the new version is added.
        addVersion(groupId, artifactId, version, name, description, requireContent(content));
        return artifactMeta(storage().getArtifactMetaData(groupId, artifactId));
    }

    @DELETE
    @Path(ARTIFACT)
    public void deleteArtifact(@PathParam("groupId") String groupId, @PathParam("artifactId") String artifactId) {
        checkArtifactDeletionEnabled();
        storage().deleteArtifact(groupId, artifactId);
    }

    @GET
    @Path(ARTIFACT + "/meta")
    @Produces(JSON)
    public ArtifactMetaData getArtifactMetaData(@PathParam("groupId") String groupId, @PathParam("artifactId") String artifactId) {
        return artifactMeta(storage().getArtifactMetaData(groupId, artifactId));
    }

    @PUT
    @Path(ARTIFACT + "/meta")
    @Consumes(JSON)
    public void updateArtifactMetaData(@PathParam("groupId") String groupId, @PathParam("artifactId") String artifactId,
            EditableMetaData meta) {
        storage().updateArtifactMetaData(groupId, artifactId, editable(meta));
    }

    @POST
    @Path(ARTIFACT + "/meta")
    @Consumes("*/*")
    @Produces(JSON)
    public VersionMetaData getArtifactVersionMetaDataByContent(@PathParam("groupId") String groupId,
            @PathParam("artifactId") String artifactId, byte[] content) {
        // POST on /meta is a lookup, not a write: it finds the version whose content equals the
        // body.
        return versionMeta(storage().getArtifactVersionMetaDataByContent(groupId, artifactId, requireContent(content)));
    }

    @PUT
    @Path(ARTIFACT + "/state")
    @Consumes(JSON)
    public void updateArtifactState(@PathParam("groupId") String groupId, @PathParam("artifactId") String artifactId,
            UpdateState state) {
        // requireState refuses a missing body or state with 400 before storage is called.
        storage().updateArtifactState(groupId, artifactId, requireState(state));
    }

    @GET
    @Path(ARTIFACT + "/versions")
    @Produces(JSON)
    public VersionSearchResults listArtifactVersions(@PathParam("groupId") String groupId,
            @PathParam("artifactId") String artifactId, @QueryParam("offset") Integer offset,
            @QueryParam("limit") Integer limit) {
        // All versions are loaded and paged in memory; count is the full number, not the page
        // size.
        List<ArtifactVersionMetaDataDto> all = storage().getArtifactVersions(groupId, artifactId);
        VersionSearchResults r = new VersionSearchResults();
        r.count = all.size();
        r.versions = page(all, offset(offset), limit(limit)).stream().map(RestUtil::versionMeta).toList();
        return r;
    }

    @POST
    @Path(ARTIFACT + "/versions")
    @Consumes("*/*")
    @Produces(JSON)
    public VersionMetaData createArtifactVersion(@PathParam("groupId") String groupId,
            @PathParam("artifactId") String artifactId, @HeaderParam("X-Registry-Version") String version,
            @HeaderParam("X-Registry-Name") String name, @HeaderParam("X-Registry-Description") String description,
            byte[] content) {
        // Replies with the new version's own metadata, unlike updateArtifact, which replies with
        // the artifact's.
        return versionMeta(addVersion(groupId, artifactId, version, name, description, requireContent(content)));
    }

    @GET
    @Path(VERSION)
    public Response getArtifactVersion(@PathParam("groupId") String groupId, @PathParam("artifactId") String artifactId,
            @PathParam("version") String version) {
        // The version is resolved first, so "latest" becomes the artifact's current version
        // string.
        return content(artifactId, storage().getArtifactVersion(groupId, artifactId, resolve(groupId, artifactId, version)));
    }

    @DELETE
    @Path(VERSION)
    public void deleteArtifactVersion(@PathParam("groupId") String groupId, @PathParam("artifactId") String artifactId,
            @PathParam("version") String version) {
        checkArtifactDeletionEnabled();
        storage().deleteArtifactVersion(groupId, artifactId, resolve(groupId, artifactId, version));
    }

    @GET
    @Path(VERSION + "/meta")
    @Produces(JSON)
    public VersionMetaData getArtifactVersionMetaData(@PathParam("groupId") String groupId,
            @PathParam("artifactId") String artifactId, @PathParam("version") String version) {
        return versionMeta(storage().getArtifactVersionMetaData(groupId, artifactId, resolve(groupId, artifactId, version)));
    }

    @PUT
    @Path(VERSION + "/meta")
    @Consumes(JSON)
    public void updateArtifactVersionMetaData(@PathParam("groupId") String groupId,
            @PathParam("artifactId") String artifactId, @PathParam("version") String version, EditableMetaData meta) {
        storage().updateArtifactVersionMetaData(groupId, artifactId, resolve(groupId, artifactId, version), editable(meta));
    }

    @PUT
    @Path(VERSION + "/state")
    @Consumes(JSON)
    public void updateArtifactVersionState(@PathParam("groupId") String groupId,
            @PathParam("artifactId") String artifactId, @PathParam("version") String version, UpdateState state) {
        storage().updateArtifactVersionState(groupId, artifactId, resolve(groupId, artifactId, version), requireState(state));
    }

    @GET
    @Path(ARTIFACT + "/rules")
    @Produces(JSON)
    public List<RuleType> listArtifactRules(@PathParam("groupId") String groupId, @PathParam("artifactId") String artifactId) {
        return storage().getArtifactRules(groupId, artifactId);
    }

    @POST
    @Path(ARTIFACT + "/rules")
    @Consumes(JSON)
    public void createArtifactRule(@PathParam("groupId") String groupId, @PathParam("artifactId") String artifactId,
            Rule rule) {
        // Artifact rules are validated by the same requireRule as global ones.
        requireRule(rule);
        storage().createArtifactRule(groupId, artifactId, rule.type, rule.config);
    }

    @DELETE
    @Path(ARTIFACT + "/rules")
    public void deleteArtifactRules(@PathParam("groupId") String groupId, @PathParam("artifactId") String artifactId) {
        storage().deleteArtifactRules(groupId, artifactId);
    }

    @GET
    @Path(ARTIFACT + "/rules/{rule}")
    @Produces(JSON)
    public Rule getArtifactRuleConfig(@PathParam("groupId") String groupId, @PathParam("artifactId") String artifactId,
            @PathParam("rule") String rule) {
        // The path's rule name is converted by ruleType before storage is read.
        RuleType type = ruleType(rule);
        return new Rule(type, storage().getArtifactRule(groupId, artifactId, type));
    }

    @PUT
    @Path(ARTIFACT + "/rules/{rule}")
    @Consumes(JSON)
    @Produces(JSON)
    public Rule updateArtifactRuleConfig(@PathParam("groupId") String groupId, @PathParam("artifactId") String artifactId,
            @PathParam("rule") String rule, Rule config) {
        RuleType type = ruleType(rule);
        // A blank configuration is refused; the reply echoes the request rather than re-reading
        // storage.
        if (config == null || config.config == null || config.config.isBlank()) {
            throw new BadRequestException("Missing rule configuration.");
        }
        storage().updateArtifactRule(groupId, artifactId, type, config.config);
        return new Rule(type, config.config);
    }

    @DELETE
    @Path(ARTIFACT + "/rules/{rule}")
    public void deleteArtifactRule(@PathParam("groupId") String groupId, @PathParam("artifactId") String artifactId,
            @PathParam("rule") String rule) {
        storage().deleteArtifactRule(groupId, artifactId, ruleType(rule));
    }

    /** Tests content against the artifact's rules (else the global ones): 204, or 409 on a violation. */
    @PUT
    @Path(ARTIFACT + "/test")
    @Consumes("*/*")
    public void testUpdateArtifact(@PathParam("groupId") String groupId, @PathParam("artifactId") String artifactId,
            byte[] content) {
        // The artifact's stored type drives the rules; a missing artifact fails here before any
        // rule runs.
        String type = storage().getArtifactMetaData(groupId, artifactId).getType();
        RulesService.applyRules(groupId, artifactId, type, requireContent(content));
    }

    /**
     * Shared with AdminResourceImpl.createGlobalRule: a null body, type or configuration, or a
     * blank configuration, is a 400.
     */
    static void requireRule(Rule rule) {
        if (rule == null || rule.type == null || rule.config == null || rule.config.isBlank()) {
            throw new BadRequestException("A rule needs a type and a configuration.");
        }
    }

    private static io.apicurio.registry.storage.ArtifactState requireState(UpdateState state) {
        if (state == null || state.state == null) {
            throw new BadRequestException("Missing state.");
        }
        return state.state;
    }

    private static boolean exists(String groupId, String artifactId) {
        // Only ArtifactNotFoundException means absent; any other storage error propagates to the
        // caller.
        try {
            storage().getArtifactMetaData(groupId, artifactId);
            return true;
        } catch (ArtifactNotFoundException e) {
            return false;
        }
    }

    /** "latest" names the artifact's newest version. */
    private static String resolve(String groupId, String artifactId, String version) {
        // Matching is exact and case-sensitive, so "LATEST" or "3" pass through unchanged; only
        // "latest" costs an extra metadata read.
        return "latest".equals(version) ? storage().getArtifactMetaData(groupId, artifactId).getVersion() : version;
    }

    private static ArtifactVersionMetaDataDto addVersion(String groupId, String artifactId, String version, String name,
            String description, byte[] content) {
        // Reading the stored type also requires the artifact to exist. Rules then run against that
        // type for this artifact before the version is created.
        String type = storage().getArtifactMetaData(groupId, artifactId).getType();
        RulesService.applyRules(groupId, artifactId, type, content);
        // Returns the new version's DTO, which createArtifactVersion turns into its reply.
        return storage().createArtifactVersion(groupId, artifactId, version, null, content, editable(name, description), null);
    }

    private static Response content(String artifactId, StoredArtifactDto a) {
        // Passes the artifact id from the path, along with the stored content, type, ids and
        // version, to RestUtil.content.
        return RestUtil.content(a.getContent(), a.getType(), artifactId, a.getGlobalId(), a.getContentId(), a.getVersion());
    }
}
