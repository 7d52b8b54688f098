/*
 * Calls the static RulesService checks and ArtifactType.detect directly on small inline documents,
 * with no server or database. A broken rule must surface as a RuleViolationException that reports
 * the rule's type, while a passing check simply returns. The Avro fixtures come from record, so
 * they differ only in their field lists. V1 has a string field a, WITH_DEFAULT and NO_DEFAULT add
 * an int field b with and without a default, and CHANGED retypes a to int.
 */
package io.apicurio.registry.storage;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.List;

import org.junit.jupiter.api.Test;

import io.apicurio.registry.rules.RuleViolationException;
import io.apicurio.registry.rules.RulesService;
import io.apicurio.registry.types.ArtifactType;
import io.apicurio.registry.types.RuleType;

/** The rule checks alone (no database). */
class RulesServiceTest {
    static final byte[] V1 = record("{\"name\":\"a\",\"type\":\"string\"}");
    static final byte[] WITH_DEFAULT = record("{\"name\":\"a\",\"type\":\"string\"},{\"name\":\"b\",\"type\":\"int\",\"default\":0}");
    static final byte[] NO_DEFAULT = record("{\"name\":\"a\",\"type\":\"string\"},{\"name\":\"b\",\"type\":\"int\"}");
    static final byte[] CHANGED = record("{\"name\":\"a\",\"type\":\"int\"}");

    static byte[] record(String fields) {
        // Only ASCII goes in, so the platform charset used by getBytes() does not change the
        // bytes.
        return ("{\"type\":\"record\",\"name\":\"R\",\"fields\":[" + fields + "]}").getBytes();
    }

    static void violates(RuleType type, Runnable check) {
        // Checking the rule type as well keeps a COMPATIBILITY failure from passing a case that
        // expects a VALIDITY one.
        assertEquals(type, assertThrows(RuleViolationException.class, check::run).getRuleType());
    }

    @Test
    void validityParsesEachKindOfType() {
        RulesService.checkValidity(ArtifactType.JSON, "FULL", "{\"a\":1}".getBytes());
        RulesService.checkValidity(ArtifactType.AVRO, "FULL", V1);
        RulesService.checkValidity(ArtifactType.XSD, "FULL", "<a/>".getBytes());
        // At level NONE the content is not parsed, so even broken JSON passes.
        RulesService.checkValidity(ArtifactType.JSON, "NONE", "{bad".getBytes());
        violates(RuleType.VALIDITY, () -> RulesService.checkValidity(ArtifactType.OPENAPI, "FULL", "{bad".getBytes()));
        // A complete value followed by extra text is refused too, not only unclosed input.
        violates(RuleType.VALIDITY, () -> RulesService.checkValidity(ArtifactType.JSON, "FULL", "{} x".getBytes()));
        violates(RuleType.VALIDITY, () -> RulesService.checkValidity(ArtifactType.AVRO, "FULL", "{\"type\":\"nope\"}".getBytes()));
        violates(RuleType.VALIDITY, () -> RulesService.checkValidity(ArtifactType.XML, "FULL", "<a><b></a>".getBytes()));
        violates(RuleType.VALIDITY, () -> RulesService.checkValidity(ArtifactType.PROTOBUF, "FULL", " ".getBytes()));
    }

    @Test
    void avroCompatibilityLevels() {
        // a new field without default: old data can't be read by the new schema (not BACKWARD), the reverse works
        violates(RuleType.COMPATIBILITY, () -> RulesService.checkCompatibility("AVRO", "BACKWARD", NO_DEFAULT, List.of(V1)));
        // FORWARD passes because data written with NO_DEFAULT can be read by V1, which ignores the
        // extra field b.
        RulesService.checkCompatibility("AVRO", "FORWARD", NO_DEFAULT, List.of(V1));
        violates(RuleType.COMPATIBILITY, () -> RulesService.checkCompatibility("AVRO", "FULL", NO_DEFAULT, List.of(V1)));
        // FULL needs both directions, and the default 0 for b makes the backward one possible.
        RulesService.checkCompatibility("AVRO", "FULL", WITH_DEFAULT, List.of(V1));
        RulesService.checkCompatibility("AVRO", "NONE", CHANGED, List.of(V1));
        // non-transitive levels check only the latest version, transitive ones all of them
        RulesService.checkCompatibility("AVRO", "BACKWARD", V1, List.of(CHANGED, V1));
        violates(RuleType.COMPATIBILITY, () -> RulesService.checkCompatibility("AVRO", "BACKWARD_TRANSITIVE", V1, List.of(CHANGED, V1)));
        // other types pass
        RulesService.checkCompatibility("JSON", "FULL", "{}".getBytes(), List.of("{\"a\":1}".getBytes()));
    }

    @Test
    void detectsTypes() {
        // Detection goes by content alone: a record schema, an openapi key, a $schema key, an XML
        // element and proto syntax each pick a different type.
        assertEquals(ArtifactType.AVRO, ArtifactType.detect(V1));
        assertEquals(ArtifactType.OPENAPI, ArtifactType.detect("{\"openapi\":\"3.0.2\"}".getBytes()));
        assertEquals(ArtifactType.JSON, ArtifactType.detect("{\"$schema\":\"x\",\"type\":\"object\"}".getBytes()));
        assertEquals(ArtifactType.XML, ArtifactType.detect("<x/>".getBytes()));
        assertEquals(ArtifactType.PROTOBUF, ArtifactType.detect("syntax = \"proto3\"; message A {}".getBytes()));
    }
}
