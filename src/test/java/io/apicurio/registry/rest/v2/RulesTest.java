/*
 * Drives the v2 REST rule endpoints end to end through the V2 helpers, each test working on its
 * own artifact in group "rules". Artifact rules are added, read, changed and deleted. Content that
 * breaks an active VALIDITY or COMPATIBILITY rule must be answered with 409, while conforming
 * content passes. The global-rule test clears the admin rules in a finally block so the global
 * rule does not stay active for later requests.
 */
package io.apicurio.registry.rest.v2;

import static io.apicurio.registry.rest.v2.V2.*;
import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

import com.fasterxml.jackson.databind.JsonNode;

class RulesTest {

    private static final String JSON = "application/json";

    @Test
    void validityRefusesBadJson() throws Exception {
        String p = "/groups/rules/artifacts/valid";
        create("rules", "valid", "JSON", "{\"ok\":true}");
        call(204, "POST", p + "/rules", "{\"type\":\"VALIDITY\",\"config\":\"FULL\"}", "Content-Type", JSON);
        assertEquals("[\"VALIDITY\"]", call(200, "GET", p + "/rules", null).toString());
        // Replacing the content with truncated JSON breaks the FULL validity rule, and the 409
        // body names the exception in its name field.
        JsonNode err = call(409, "PUT", p, "{\"broken\":", "Content-Type", JSON);
        assertEquals("RuleViolationException", err.get("name").asText());
        // The /test endpoint applies the same rule: 409 for broken content, 204 with no body for
        // valid content.
        call(409, "PUT", p + "/test", "{\"broken\":", "Content-Type", JSON);
        call(204, "PUT", p + "/test", "{\"fine\":1}", "Content-Type", JSON);
        assertEquals("SYNTAX_ONLY", call(200, "PUT", p + "/rules/VALIDITY", "{\"config\":\"SYNTAX_ONLY\"}",
                "Content-Type", JSON).get("config").asText());
        // Adding a second rule of a type the artifact already has is a conflict, even after its
        // config was changed.
        call(409, "POST", p + "/rules", "{\"type\":\"VALIDITY\",\"config\":\"FULL\"}", "Content-Type", JSON);
        call(204, "DELETE", p + "/rules/VALIDITY", null);
        assertEquals("[]", call(200, "GET", p + "/rules", null).toString());
    }

    @Test
    void compatibilityChecksAvroSchemas() throws Exception {
        String p = "/groups/rules/artifacts/compat";
        create("rules", "compat", "AVRO", AVRO);
        call(204, "POST", p + "/rules", "{\"type\":\"COMPATIBILITY\",\"config\":\"BACKWARD\"}", "Content-Type", JSON);
        assertEquals("BACKWARD", call(200, "GET", p + "/rules/COMPATIBILITY", null).get("config").asText());
        // a new field without a default cannot read the old data
        String incompatible = "{\"type\":\"record\",\"name\":\"R\",\"fields\":[{\"name\":\"a\",\"type\":\"string\"},"
                + "{\"name\":\"b\",\"type\":\"int\"}]}";
        // Refused with 409, so no version is stored, and the next accepted schema becomes version
        // 2.
        call(409, "POST", p + "/versions", incompatible, "Content-Type", JSON);
        String compatible = "{\"type\":\"record\",\"name\":\"R\",\"fields\":[{\"name\":\"a\",\"type\":\"string\"},"
                + "{\"name\":\"b\",\"type\":\"int\",\"default\":0}]}";
        assertEquals("2", call(200, "POST", p + "/versions", compatible, "Content-Type", JSON).get("version").asText());
        // With all artifact rules deleted, the schema refused above is now accepted.
        call(204, "DELETE", p + "/rules", null);
        call(200, "POST", p + "/versions", incompatible, "Content-Type", JSON);
    }

    @Test
    void globalRuleAppliesWithoutArtifactRule() throws Exception {
        try {
            call(204, "POST", "/admin/rules", "{\"type\":\"VALIDITY\",\"config\":\"FULL\"}", "Content-Type", JSON);
            // The artifact has no rules, so only the global VALIDITY rule can refuse this unclosed
            // XML.
            call(409, "POST", "/groups/rules/artifacts", "<unclosed>", "X-Registry-ArtifactType", "XML", "Content-Type", "application/xml");
            call(200, "POST", "/groups/rules/artifacts", "<ok/>", "X-Registry-ArtifactType", "XML", "Content-Type", "application/xml");
        } finally {
            // req is used instead of call because a failed status assertion here would replace any
            // assertion error thrown in the try block.
            req("DELETE", "/admin/rules", null);
        }
    }
}
