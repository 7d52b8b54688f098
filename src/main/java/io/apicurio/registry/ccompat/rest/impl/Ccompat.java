/*
 * Maps the compatibility API onto the registry's SQL storage and rule service as static helpers
 * shared by the v6 resource classes. Request bodies are parsed by json, request or level, and
 * subjects and version numbers are resolved through version. Storage calls run inside call, so
 * storage exceptions become error responses carrying an error_code with a status derived from it.
 * Replies are insertion-ordered maps built by map, which drops null values so that absent fields
 * are omitted. Modes are kept as small JSON records in storage, and register consults them through
 * checkWritable before writing.
 */
package io.apicurio.registry.ccompat.rest.impl;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Supplier;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import io.apicurio.registry.rules.RuleViolationException;
import io.apicurio.registry.rules.RulesService;
import io.apicurio.registry.storage.AlreadyExistsException;
import io.apicurio.registry.storage.ArtifactNotFoundException;
import io.apicurio.registry.storage.ContentNotFoundException;
import io.apicurio.registry.storage.InvalidInputException;
import io.apicurio.registry.storage.NotFoundException;
import io.apicurio.registry.storage.RegistryStorageException;
import io.apicurio.registry.storage.VersionNotFoundException;
import io.apicurio.registry.storage.dto.ArtifactReferenceDto;
import io.apicurio.registry.storage.dto.ArtifactVersionMetaDataDto;
import io.apicurio.registry.storage.dto.StoredArtifactDto;
import io.apicurio.registry.storage.impl.sql.SqlRegistryStorage;
import io.apicurio.registry.types.ArtifactType;
import io.apicurio.registry.types.RuleType;
import jakarta.ws.rs.WebApplicationException;
import jakarta.ws.rs.core.MediaType;
import jakarta.ws.rs.core.Response;

/**
 * What the compatibility API (v6 and v7) shares: a subject is an artifact of the default group, a schema id
 * is a global id and a version number is the version's order in its artifact.
 */
public final class Ccompat {
    /**
     * These are media types the resources accept and produce alongside plain JSON.
     */
    public static final String V1 = "application/vnd.schemaregistry.v1+json";
    public static final String SR = "application/vnd.schemaregistry+json";
    public static final String JSON = MediaType.APPLICATION_JSON;
    /**
     * One shared mapper parses bodies and also turns reference lists into trees for comparison.
     */
    public static final ObjectMapper MAPPER = new ObjectMapper();
    /**
     * These are the accepted compatibility levels; level checks against them after upper-casing
     * the input.
     */
    public static final Set<String> LEVELS = Set.of("BACKWARD", "BACKWARD_TRANSITIVE", "FORWARD",
            "FORWARD_TRANSITIVE", "FULL", "FULL_TRANSITIVE", "NONE");
    /**
     * These are the accepted mode names, checked by the mode resource after upper-casing.
     */
    public static final Set<String> MODES = Set.of("READWRITE", "READONLY", "IMPORT");

    /** A schema as the API sends it: its text, its artifact type and its references. */
    public record SchemaRequest(String schema, String type, List<ArtifactReferenceDto> references) {
        /**
         * Encodes the text as UTF-8; register and withContent hash and store exactly these bytes,
         * so the same text gives the same hash.
         */
        public byte[] bytes() {
            return schema.getBytes(StandardCharsets.UTF_8);
        }
    }

    private Ccompat() {
    }

    public static SqlRegistryStorage storage() {
        return SqlRegistryStorage.getInstance();
    }

    /** This API's error: {"error_code": code, "message": ...}; the HTTP status is the code's first three digits. */
    public static WebApplicationException error(int code, String message) {
        // Five-digit codes carry the status in their first three digits, so 40401 / 100 = 404 and
        // 50001 / 100 = 500; a three-digit code such as 409 or 400 is used as the status itself.
        int status = code >= 1000 ? code / 100 : code;
        return new WebApplicationException(message, Response.status(status)
                .entity(map("error_code", code, "message", message)).type(JSON).build());
    }

    /** Runs an action, turning the storage's errors into this API's errors. */
    public static <T> T call(Supplier<T> action) {
        try {
            return action.get();
        } catch (WebApplicationException e) {
            throw e;
        } catch (ArtifactNotFoundException e) {
            throw error(40401, "Subject not found. " + e.getMessage());
        } catch (VersionNotFoundException e) {
            throw error(40402, "Version not found. " + e.getMessage());
        } catch (ContentNotFoundException e) {
            throw error(40403, "Schema not found. " + e.getMessage());
        } catch (RuleViolationException e) {
            // A failed validity rule is reported as an invalid schema (422), and any other failed
            // rule, such as compatibility, as a conflict (409).
            if (e.getRuleType() == RuleType.VALIDITY) {
                throw error(42201, "Invalid schema: " + e.getMessage());
            }
            throw error(409, "Schema being registered is incompatible with an earlier schema: " + e.getMessage());
        } catch (InvalidInputException e) {
            throw error(42201, e.getMessage());
        } catch (AlreadyExistsException e) {
            throw error(409, e.getMessage());
        } catch (RegistryStorageException e) {
            // Any other storage error becomes 50001, which is HTTP 500.
            throw error(50001, "Error in the backend data store: " + e.getMessage());
        }
    }

    public static void run(Runnable action) {
        // Adapts a side-effecting action to call so that it gets the same error translation.
        call(() -> {
            action.run();
            return null;
        });
    }

    /** A JSON object of the given name/value pairs, leaving out null values. */
    public static Map<String, Object> map(Object... pairs) {
        // LinkedHashMap keeps the given order, which becomes the field order of the JSON reply.
        Map<String, Object> map = new LinkedHashMap<>();
        // Names sit at even positions with each value right after its name, so pairs needs an even
        // length; for example, map("a", 1, "b", null) gives {"a":1}.
        for (int i = 0; i < pairs.length; i += 2) {
            if (pairs[i + 1] != null) {
                map.put((String) pairs[i], pairs[i + 1]);
            }
        }
        return map;
    }

    public static JsonNode json(String body) {
        try {
            // A null body is read as empty text, and an empty body, a parse failure or valid JSON
            // that is not an object (an array, a number) all end in the same 400.
            JsonNode node = MAPPER.readTree(body == null ? "" : body);
            if (node != null && node.isObject()) {
                return node;
            }
        } catch (Exception e) {
            // answered below
        }
        throw error(400, "The request body is not a JSON object");
    }

    /** Reads {schema, schemaType, references} from a request body. */
    public static SchemaRequest request(String body) {
        JsonNode node = json(body);
        JsonNode schema = node.get("schema");
        // A schema counts as empty when it is missing, JSON null, or a non-object whose text is
        // blank, such as an array; a JSON object is accepted although its text form is empty.
        if (schema == null || schema.isNull() || schema.asText().isBlank() && !schema.isObject()) {
            throw error(42201, "Empty schema");
        }
        // A missing or null schemaType falls back to AVRO and the match ignores case, so "json"
        // gives JSON and "" gives AVRO.
        String typeName = node.path("schemaType").asText("AVRO");
        String type = switch (typeName.toUpperCase()) {
            case "AVRO", "" -> ArtifactType.AVRO;
            case "JSON" -> ArtifactType.JSON;
            case "PROTOBUF" -> ArtifactType.PROTOBUF;
            default -> throw error(42201, "Unknown schema type " + typeName);
        };
        List<ArtifactReferenceDto> refs = new ArrayList<>();
        // Each reference is resolved now, so an unknown subject or version fails the whole request
        // with 40401, 40402 or 42202. The version defaults to latest, and the stored reference has
        // no group and keeps the version's name, not its number.
        for (JsonNode ref : node.path("references")) {
            String subject = ref.path("subject").asText();
            ArtifactVersionMetaDataDto v = version(subject, ref.path("version").asText("latest"));
            refs.add(new ArtifactReferenceDto(null, subject, v.getVersion(), ref.path("name").asText()));
        }
        // Text is taken as is, while an embedded JSON object is serialized back to compact text.
        return new SchemaRequest(schema.isTextual() ? schema.asText() : schema.toString(), type, refs);
    }

    /** The subject's version by number or "latest"; 40401, 40402 or 42202 when there is none. */
    public static ArtifactVersionMetaDataDto version(String subject, String version) {
        // An unknown subject gives 40401, either through this empty check or through call
        // translating the storage's not-found error.
        List<ArtifactVersionMetaDataDto> all = call(() -> storage().getArtifactVersions(null, subject));
        if (all.isEmpty()) {
            throw error(40401, "Subject '" + subject + "' not found.");
        }
        // Both latest and -1 take the last entry, the storage's list being read as oldest first.
        if ("latest".equals(version) || "-1".equals(version)) {
            return all.get(all.size() - 1);
        }
        int number;
        try {
            // Text that is not an int, including numbers beyond 2^31-1, falls to 0 and so to
            // 42202; for example "abc", "0" and "-2" are refused while "3" is looked up.
            number = Integer.parseInt(version);
        } catch (NumberFormatException e) {
            number = 0;
        }
        if (number < 1) {
            throw error(42202, "The specified version '" + version
                    + "' is not a valid version id. Allowed values are between [1, 2^31-1] and the string \"latest\"");
        }
        // Matches on the version order, the number this API shows, not on the stored version name.
        for (ArtifactVersionMetaDataDto v : all) {
            if (v.getVersionOrder() == number) {
                return v;
            }
        }
        throw error(40402, "Version " + version + " not found.");
    }

    /** The version numbers of a subject, oldest first. */
    public static List<Integer> versions(String subject) {
        // Uses the same storage list as version, reduced to the order numbers.
        return call(() -> storage().getArtifactVersions(null, subject).stream()
                .map(ArtifactVersionMetaDataDto::getVersionOrder).toList());
    }

    /** The schema with that global id; 40403 when there is none. */
    public static StoredArtifactDto schemaById(long id) {
        return call(() -> {
            // The not-found error is turned into 40403 inside the action, and call then rethrows
            // it unchanged.
            try {
                return storage().getArtifactByGlobalId(id);
            } catch (NotFoundException e) {
                throw error(40403, "Schema " + id + " not found");
            }
        });
    }

    /** The schemaType this API shows: none for Avro. */
    public static String schemaType(String artifactType) {
        // Both null and Avro give null, which map leaves out, so Avro schemas carry no schemaType
        // field.
        return artifactType == null || ArtifactType.AVRO.equals(artifactType) ? null : artifactType;
    }

    public static String text(byte[] content) {
        return new String(content, StandardCharsets.UTF_8);
    }

    /** The references as this API shows them, or null when there are none. */
    public static List<Map<String, Object>> references(List<ArtifactReferenceDto> refs) {
        if (refs == null || refs.isEmpty()) {
            return null;
        }
        List<Map<String, Object>> list = new ArrayList<>();
        for (ArtifactReferenceDto r : refs) {
            // Starts with the stored version name and replaces it with the version order when the
            // lookup succeeds, so a storage error leaves the name in the reply instead of failing
            // it.
            Object version = r.getVersion();
            try {
                version = storage().getArtifactVersionMetaData(r.getGroupId(), r.getArtifactId(), r.getVersion())
                        .getVersionOrder();
            } catch (RegistryStorageException e) {
                // keep the stored version name
            }
            list.add(map("name", r.getName(), "subject", r.getArtifactId(), "version", version));
        }
        return list;
    }

    /** A subject version as this API shows it. */
    public static Map<String, Object> schema(ArtifactVersionMetaDataDto v, StoredArtifactDto stored) {
        // The id is the version's global id, which this API treats as the schema id.
        return map("subject", v.getArtifactId(), "version", v.getVersionOrder(), "id", v.getGlobalId(),
                "schemaType", schemaType(v.getType()), "references", references(stored.getReferences()),
                "schema", text(stored.getContent()));
    }

    /** Registers a schema in a subject (or finds it there) and returns its global id. */
    public static long register(String subject, SchemaRequest request) {
        // Runs before any write and outside call; the storage read inside mode goes through call
        // on its own.
        checkWritable(subject);
        return call(() -> {
            boolean exists;
            try {
                // A subject exists when it has at least one version, and a not-found from storage
                // means a new subject.
                exists = !storage().getArtifactVersions(null, subject).isEmpty();
            } catch (ArtifactNotFoundException e) {
                exists = false;
            }
            byte[] content = request.bytes();
            if (exists) {
                // Content the subject already holds with the same references returns the existing
                // global id, and nothing is created.
                ArtifactVersionMetaDataDto found = withContent(subject, request);
                if (found != null) {
                    return found.getGlobalId();
                }
            }
            // The full validity rule runs only for schemas without references.
            if (request.references().isEmpty()) {
                RulesService.applyRule(null, subject, request.type(), content, RuleType.VALIDITY, "FULL");
            }
            // The subject is passed only when it already exists, while a new subject is checked
            // with null.
            RulesService.applyRules(null, exists ? subject : null, request.type(), content);
            // An existing subject gets a new version, and otherwise the artifact is created with
            // this as its first version; both go to the default (null) group.
            return (exists
                    ? storage().createArtifactVersion(null, subject, null, request.type(), content, null,
                            request.references())
                    : storage().createArtifact(null, subject, null, request.type(), content, null,
                            request.references())).getGlobalId();
        });
    }

    /** The subject's newest version with the request's schema and references, or null when it has none. */
    public static ArtifactVersionMetaDataDto withContent(String subject, SchemaRequest request) {
        // Candidates must first match the SHA-256 of the request bytes, and because of && the
        // references are loaded only for those.
        String hash = SqlRegistryStorage.sha256(request.bytes());
        // References are compared as JSON trees, so list order matters and the same references in
        // another order do not match.
        JsonNode references = MAPPER.valueToTree(request.references());
        List<ArtifactVersionMetaDataDto> all = storage().getArtifactVersions(null, subject);
        // Walks from the end, so the newest matching version wins.
        for (int i = all.size() - 1; i >= 0; i--) {
            if (all.get(i).getContentHash().equals(hash)
                    && references.equals(MAPPER.valueToTree(storage().getContentById(all.get(i).getContentId()).getReferences()))) {
                return all.get(i);
            }
        }
        return null;
    }

    /** The subject's own compatibility level, or null when it has none. */
    public static String subjectLevel(String subject) {
        // The rule is read only when the artifact lists one, and an unknown subject gives 40401
        // through call.
        return call(() -> storage().getArtifactRules(null, subject).contains(RuleType.COMPATIBILITY)
                ? storage().getArtifactRule(null, subject, RuleType.COMPATIBILITY)
                : null);
    }

    /** The global compatibility level (NONE when no global rule is set). */
    public static String globalLevel() {
        // Gives NONE when no global compatibility rule exists.
        return call(() -> storage().getGlobalRules().contains(RuleType.COMPATIBILITY)
                ? storage().getGlobalRule(RuleType.COMPATIBILITY)
                : "NONE");
    }

    /** Reads the level from {"compatibility": ...} (or "compatibilityLevel"); 42203 when it is no level. */
    public static String level(String body) {
        JsonNode node = json(body);
        // The compatibility key wins when both keys are present, and a missing key reads as "",
        // which fails the check; for example, {"compatibilityLevel":"backward"} gives BACKWARD.
        String level = node.path(node.has("compatibility") ? "compatibility" : "compatibilityLevel").asText("");
        if (!LEVELS.contains(level.toUpperCase())) {
            throw error(42203, "Invalid compatibility level " + level);
        }
        return level.toUpperCase();
    }

    /** The mode of a subject (null: the global mode); READWRITE when none is set. */
    public static String mode(String subject) {
        return call(() -> {
            // Records hold JSON text {"mode": ...}, with the subject's own stored under type
            // "mode", else the global one under "global-mode"/"mode", else READWRITE; so a subject
            // without its own mode follows the global one.
            String json = subject == null ? null : storage().getRecord("mode", subject);
            if (json == null) {
                json = storage().getRecord("global-mode", "mode");
            }
            return json == null ? "READWRITE" : json(json).path("mode").asText();
        });
    }

    public static void setMode(String subject, String mode) {
        // Built through the mapper so that the text is escaped and has the shape mode() reads
        // back.
        String json = MAPPER.createObjectNode().put("mode", mode).toString();
        run(() -> {
            if (subject == null) {
                storage().putRecord("global-mode", "mode", json);
            } else {
                storage().putRecord("mode", subject, json);
            }
        });
    }

    /** A subject in READONLY mode takes no changes (42205). */
    public static void checkWritable(String subject) {
        // Only READONLY blocks writes, while READWRITE and IMPORT both allow them, and a subject
        // without its own mode uses the global one.
        if ("READONLY".equals(mode(subject))) {
            throw error(42205, "Subject " + subject + " is in read-only mode");
        }
    }
}
