/*
 * Static helpers shared by the v2 resources: each resource reaches the SQL store through
 * storage(), reads settings through config(), and normalizes its request parameters here before
 * passing them on. Content answers are built in one place, so the media type and X-Registry
 * headers follow the same rules everywhere. The bean converters copy storage DTOs into the JSON
 * beans field by field. Parameter checks throw BadRequestException, which JAX-RS turns into a 400
 * answer.
 */
package io.apicurio.registry.rest.v2;

import java.util.ArrayList;
import java.util.List;

import jakarta.ws.rs.BadRequestException;
import jakarta.ws.rs.core.Response;

import org.eclipse.microprofile.config.ConfigProvider;

import io.apicurio.common.apps.config.DynamicConfig;
import io.apicurio.registry.content.ContentHandle;
import io.apicurio.registry.rest.v2.beans.ArtifactMetaData;
import io.apicurio.registry.rest.v2.beans.ArtifactSearchResults;
import io.apicurio.registry.rest.v2.beans.EditableMetaData;
import io.apicurio.registry.rest.v2.beans.VersionMetaData;
import io.apicurio.registry.storage.dto.ArtifactMetaDataDto;
import io.apicurio.registry.storage.dto.ArtifactSearchResultsDto;
import io.apicurio.registry.storage.dto.ArtifactVersionMetaDataDto;
import io.apicurio.registry.storage.dto.EditableMetaDataDto;
import io.apicurio.registry.storage.impl.sql.SqlRegistryStorage;
import io.apicurio.registry.types.ArtifactType;
import io.apicurio.registry.types.RuleType;

/** What the v2 resources share: the store, bean conversions, content answers, parameters. */
final class RestUtil {

    static final String JSON = "application/json";

    private RestUtil() {
    }

    /**
     * Every call goes through SqlRegistryStorage.getInstance(); nothing is held here.
     */
    static SqlRegistryStorage storage() {
        return SqlRegistryStorage.getInstance();
    }

    /**
     * Reads a MicroProfile Config value converted to the given type; the default is returned only
     * when the property is absent.
     */
    static <T> T config(String name, Class<T> type, T defaultValue) {
        return ConfigProvider.getConfig().getOptionalValue(name, type).orElse(defaultValue);
    }

    /**
     * Reads the flag through DynamicConfig on every call and answers 405 Method Not Allowed when
     * it is false.
     */
    static void checkArtifactDeletionEnabled() {
        if (!DynamicConfig.getBoolean("registry.rest.artifact.deletion.enabled")) {
            throw new jakarta.ws.rs.WebApplicationException("Artifact deletion operation is not enabled.", 405);
        }
    }

    /**
     * Null and zero-length bodies both give 400; any non-empty array is returned as passed.
     */
    static byte[] requireContent(byte[] content) {
        if (content == null || content.length == 0) {
            throw new BadRequestException("Empty content is not allowed.");
        }
        return content;
    }

    /**
     * A missing or blank type means the type is detected from the content. A type that is given
     * must be one ArtifactType.fromString knows, and the value fromString returns is used rather
     * than the caller's string.
     */
    static String type(String type, byte[] content) {
        if (type == null || type.isBlank()) {
            return ArtifactType.detect(content);
        }
        String known = ArtifactType.fromString(type);
        if (known == null) {
            throw new BadRequestException("Unknown artifact type: " + type);
        }
        return known;
    }

    /**
     * RuleType.valueOf matches names exactly and by case, so any other spelling becomes a 400
     * instead of an IllegalArgumentException.
     */
    static RuleType ruleType(String rule) {
        try {
            return RuleType.valueOf(rule);
        } catch (IllegalArgumentException e) {
            throw new BadRequestException("Unknown rule type: " + rule);
        }
    }

    /**
     * An absent offset means 0, and a negative one is clamped to 0; for example, -5 gives 0.
     */
    static int offset(Integer offset) {
        return offset == null ? 0 : Math.max(0, offset);
    }

    /**
     * An absent limit means 20, and a negative limit becomes 0; for example, -3 asks for an empty
     * page.
     */
    static int limit(Integer limit) {
        return limit == null ? 20 : Math.max(0, limit);
    }

    /** The media type stored content of an artifact type is served with. */
    static String contentType(String artifactType) {
        // A null type, and any type not listed below, is served as text/plain.
        if (artifactType == null) {
            return "text/plain";
        }
        switch (artifactType) {
            case ArtifactType.AVRO: case ArtifactType.JSON: case ArtifactType.OPENAPI:
            case ArtifactType.ASYNCAPI: case ArtifactType.KCONNECT:
                return "application/json";
            case ArtifactType.XML: case ArtifactType.XSD: case ArtifactType.WSDL:
                return "application/xml";
            case ArtifactType.PROTOBUF:
                return "application/x-protobuf";
            case ArtifactType.GRAPHQL:
                return "application/graphql";
            default:
                return "text/plain";
        }
    }

    /** Content as stored, with its media type and the registry's headers (null values are left out). */
    static Response content(byte[] content, String type, String artifactId, Long globalId, Long contentId, String version) {
        Response.ResponseBuilder b = Response.ok(ContentHandle.create(content), contentType(type));
        header(b, "X-Registry-ArtifactId", artifactId);
        header(b, "X-Registry-ArtifactType", type);
        header(b, "X-Registry-GlobalId", globalId);
        header(b, "X-Registry-ContentId", contentId);
        header(b, "X-Registry-Version", version);
        return b.build();
    }

    private static void header(Response.ResponseBuilder b, String name, Object value) {
        if (value != null) {
            b.header(name, value);
        }
    }

    /**
     * Returns null rather than an empty DTO when neither field is given; labels and properties are
     * left unset.
     */
    static EditableMetaDataDto editable(String name, String description) {
        if (name == null && description == null) {
            return null;
        }
        EditableMetaDataDto d = new EditableMetaDataDto();
        d.setName(name);
        d.setDescription(description);
        return d;
    }

    /**
     * A null body is a 400; the DTO receives the bean's labels list and properties map by
     * reference.
     */
    static EditableMetaDataDto editable(EditableMetaData m) {
        if (m == null) {
            throw new BadRequestException("Missing metadata.");
        }
        EditableMetaDataDto d = new EditableMetaDataDto();
        d.setName(m.name);
        d.setDescription(m.description);
        d.setLabels(m.labels);
        d.setProperties(m.properties);
        return d;
    }

    static ArtifactMetaData artifactMeta(ArtifactMetaDataDto d) {
        ArtifactMetaData m = new ArtifactMetaData();
        m.groupId = d.getGroupId();
        m.id = d.getArtifactId();
        m.name = d.getName();
        m.description = d.getDescription();
        m.type = d.getType();
        m.version = d.getVersion();
        m.globalId = d.getGlobalId();
        m.contentId = d.getContentId();
        m.state = d.getState();
        m.labels = d.getLabels();
        m.properties = d.getProperties();
        m.createdBy = d.getCreatedBy();
        m.createdOn = d.getCreatedOn();
        m.modifiedBy = d.getModifiedBy();
        m.modifiedOn = d.getModifiedOn();
        return m;
    }

    /**
     * VersionMetaData has no modified fields, so only the created data is copied.
     */
    static VersionMetaData versionMeta(ArtifactVersionMetaDataDto d) {
        VersionMetaData m = new VersionMetaData();
        m.groupId = d.getGroupId();
        m.id = d.getArtifactId();
        m.version = d.getVersion();
        m.name = d.getName();
        m.description = d.getDescription();
        m.type = d.getType();
        m.globalId = d.getGlobalId();
        m.contentId = d.getContentId();
        m.state = d.getState();
        m.labels = d.getLabels();
        m.properties = d.getProperties();
        m.createdBy = d.getCreatedBy();
        m.createdOn = d.getCreatedOn();
        return m;
    }

    /**
     * count is the DTO's total, not the size of this page of artifacts.
     */
    static ArtifactSearchResults results(ArtifactSearchResultsDto d) {
        ArtifactSearchResults r = new ArtifactSearchResults();
        r.artifacts = new ArrayList<>();
        for (ArtifactMetaDataDto a : d.getArtifacts()) {
            r.artifacts.add(artifactMeta(a));
        }
        r.count = d.getCount();
        return r;
    }

    /**
     * Slices a list in memory: an offset past the end gives an empty list, and the end is summed
     * as a long so a huge limit cannot overflow. For example, with size 5, offset 3 and limit
     * Integer.MAX_VALUE, from is 3 and the end is min(5, 2147483650) = 5, giving elements 3 and 4.
     * The result is a subList view of the list that was passed in.
     */
    static <T> List<T> page(List<T> all, int offset, int limit) {
        int from = Math.min(offset, all.size());
        return all.subList(from, (int) Math.min(all.size(), (long) from + limit));
    }

    /**
     * Only 'desc', in any case, sorts descending; null or any other value, such as 'down', sorts
     * ascending.
     */
    static boolean ascending(String order) {
        return order == null || !order.equalsIgnoreCase("desc");
    }

    /**
     * Only 'createdOn', matched ignoring case, is kept; anything else, null included, sorts by
     * name.
     */
    static String orderBy(String orderby) {
        return "createdOn".equalsIgnoreCase(orderby) ? "createdOn" : "name";
    }
}
