/*
 * Checks content against rules configured in the SQL store. applyRules resolves, for every rule
 * type, the artifact's configuration or else the global one, and calls applyRule. VALIDITY parses
 * the content for its artifact type; every other rule type loads the bytes of the artifact's
 * existing versions and runs the Avro compatibility check. Failures surface as a
 * RuleViolationException tagged with its rule type, and the first one thrown stops the remaining
 * rules. The only state is one shared Jackson mapper.
 */
package io.apicurio.registry.rules;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.avro.Schema;
import org.apache.avro.SchemaCompatibility;
import org.apache.avro.SchemaCompatibility.SchemaCompatibilityType;
import org.xml.sax.helpers.DefaultHandler;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import io.apicurio.registry.storage.NotFoundException;
import io.apicurio.registry.storage.dto.ArtifactVersionMetaDataDto;
import io.apicurio.registry.storage.impl.sql.SqlRegistryStorage;
import io.apicurio.registry.types.ArtifactType;
import io.apicurio.registry.types.RuleType;

/** Checks content against the registry's rules (VALIDITY and COMPATIBILITY). */
public final class RulesService {

    /**
     * Failing on trailing tokens makes input such as '{} {}' an error rather than reading only the
     * first object.
     */
    private static final ObjectMapper MAPPER = new ObjectMapper().enable(DeserializationFeature.FAIL_ON_TRAILING_TOKENS);

    private RulesService() {
    }

    /** Applies, for each rule type, the artifact's rule if it has one, else the global rule if there is one. */
    public static void applyRules(String groupId, String artifactId, String artifactType, byte[] content) {
        SqlRegistryStorage storage = SqlRegistryStorage.getInstance();
        // Rules run in RuleType declaration order, and a violation thrown by one skips the rest.
        for (RuleType type : RuleType.values()) {
            String config = null;
            if (artifactId != null) {
                try {
                    config = storage.getArtifactRule(groupId, artifactId, type);
                } catch (NotFoundException e) {
                    // no artifact rule: the global one applies
                }
            }
            // This covers an artifact rule that was not found or returned null; a global lookup
            // that finds nothing means the rule is off, so the loop moves on to the next type.
            if (config == null) {
                try {
                    config = storage.getGlobalRule(type);
                } catch (NotFoundException e) {
                    continue;
                }
            }
            applyRule(groupId, artifactId, artifactType, content, type, config);
        }
    }

    /** Applies one rule: VALIDITY to the content alone, COMPATIBILITY against the artifact's existing versions. */
    public static void applyRule(String groupId, String artifactId, String artifactType, byte[] content, RuleType type,
            String configuration) {
        String artifactTypeOrDetected = artifactType == null ? ArtifactType.detect(content) : artifactType;
        if (type == RuleType.VALIDITY) {
            checkValidity(artifactTypeOrDetected, configuration, content);
            return;
        }
        // Existing contents are loaded only for a named artifact and a level other than NONE, in
        // the order getArtifactVersions returns them; the compatibility check treats the last one
        // as the latest.
        List<byte[]> existing = new ArrayList<>();
        if (artifactId != null && !"NONE".equalsIgnoreCase(configuration)) {
            SqlRegistryStorage storage = SqlRegistryStorage.getInstance();
            try {
                for (ArtifactVersionMetaDataDto v : storage.getArtifactVersions(groupId, artifactId)) {
                    existing.add(storage.getContentById(v.getContentId()).getContent());
                }
            } catch (NotFoundException e) {
                // a new artifact: nothing to be compatible with
            }
        }
        checkCompatibility(artifactTypeOrDetected, configuration, content, existing);
    }

    /** VALIDITY: the content must parse for its type (configuration NONE turns the check off). */
    public static void checkValidity(String artifactType, String configuration, byte[] content) {
        if ("NONE".equalsIgnoreCase(configuration)) {
            return;
        }
        // The content is decoded as UTF-8 for the text parsers, while the XML branch parses the
        // raw bytes so the parser reads the encoding itself.
        String text = new String(content, StandardCharsets.UTF_8);
        try {
            // String.valueOf turns an unknown type (null from fromString) into the string "null",
            // which reaches the default branch instead of making the switch throw.
            switch (String.valueOf(ArtifactType.fromString(artifactType))) {
                case ArtifactType.AVRO:
                    new Schema.Parser().parse(text);
                    break;
                case ArtifactType.JSON:
                case ArtifactType.OPENAPI:
                case ArtifactType.ASYNCAPI:
                    // A JSON document must be an object: '{}' passes, while '[1]' or '42' fail.
                    if (!MAPPER.readTree(text).isObject()) {
                        throw new IllegalArgumentException("content is no JSON object");
                    }
                    break;
                case ArtifactType.XML:
                case ArtifactType.XSD:
                case ArtifactType.WSDL:
                    DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
                    factory.setNamespaceAware(true);
                    // A DOCTYPE declaration makes parsing fail, so no DTDs or external entities
                    // are loaded.
                    factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
                    var builder = factory.newDocumentBuilder();
                    // DefaultHandler ignores warnings and recoverable errors and rethrows fatal
                    // ones, so only malformed XML fails, and nothing is printed to stderr.
                    builder.setErrorHandler(new DefaultHandler());
                    builder.parse(new ByteArrayInputStream(content));
                    break;
                default:
                    if (text.isBlank()) {
                        throw new IllegalArgumentException("content is empty");
                    }
            }
        } catch (Exception e) {
            throw new RuleViolationException("Syntax violation for " + artifactType + " artifact: " + e.getMessage(),
                    RuleType.VALIDITY);
        }
    }

    /**
     * COMPATIBILITY of an Avro schema with the existing ones (oldest first): the transitive levels check all of them,
     * the others only the latest. BACKWARD: the new schema reads data written with the old one; FORWARD: the old one
     * reads data written with the new one; FULL: both. Other types, and level NONE, always pass.
     */
    public static void checkCompatibility(String artifactType, String level, byte[] content, List<byte[]> existing) {
        // Levels are compared in upper case, so 'backward' works; a null level counts as NONE.
        String lvl = level == null ? "NONE" : level.toUpperCase();
        // This early return comes before the level check, so an unknown level on a non-Avro type,
        // or on a first version, still passes.
        if (lvl.equals("NONE") || !ArtifactType.AVRO.equals(ArtifactType.fromString(artifactType)) || existing.isEmpty()) {
            return;
        }
        if (!List.of("BACKWARD", "BACKWARD_TRANSITIVE", "FORWARD", "FORWARD_TRANSITIVE", "FULL", "FULL_TRANSITIVE").contains(lvl)) {
            throw new RuleViolationException("Unknown compatibility level " + level + ".", RuleType.COMPATIBILITY);
        }
        Schema proposed;
        try {
            proposed = new Schema.Parser().parse(new String(content, StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            throw new RuleViolationException("Incompatible artifact: the schema does not parse: " + e.getMessage(), RuleType.COMPATIBILITY);
        }
        // Non-transitive levels check only the last existing schema: with three versions, BACKWARD
        // compares against the third, while BACKWARD_TRANSITIVE compares against all three.
        List<byte[]> against = lvl.endsWith("_TRANSITIVE") ? existing : existing.subList(existing.size() - 1, existing.size());
        // BACKWARD levels set only backward and FORWARD levels only forward, while the FULL levels
        // start with neither prefix and so set both.
        boolean backward = !lvl.startsWith("FORWARD");
        boolean forward = !lvl.startsWith("BACKWARD");
        for (byte[] old : against) {
            Schema oldSchema;
            try {
                oldSchema = new Schema.Parser().parse(new String(old, StandardCharsets.UTF_8));
            } catch (RuntimeException e) {
                continue; // an existing version that is no Avro schema is not checked
            }
            if (backward) {
                check(proposed, oldSchema, lvl);
            }
            if (forward) {
                check(oldSchema, proposed, lvl);
            }
        }
    }

    /**
     * Avro's reader-writer check; on failure, each incompatibility is listed as its type, its
     * location and its message, joined by '; '.
     */
    private static void check(Schema reader, Schema writer, String level) {
        var result = SchemaCompatibility.checkReaderWriterCompatibility(reader, writer);
        if (result.getType() != SchemaCompatibilityType.COMPATIBLE) {
            StringBuilder causes = new StringBuilder();
            for (var i : result.getResult().getIncompatibilities()) {
                causes.append(causes.length() == 0 ? "" : "; ").append(i.getType()).append(" at ").append(i.getLocation())
                        .append(": ").append(i.getMessage());
            }
            throw new RuleViolationException("Incompatible artifact (" + level + "): " + causes, RuleType.COMPATIBILITY);
        }
    }
}
