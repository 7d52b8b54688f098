package io.apicurio.registry.storage;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.net.http.HttpResponse;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import io.apicurio.registry.RegistryTestSupport;

/** Rules and the store's error paths, through the running registry's v2 API. */
class StorageRulesHttpTest {
    static final String V2 = "/apis/registry/v2";
    static final String V1 = "{\"type\":\"record\",\"name\":\"R\",\"fields\":[{\"name\":\"a\",\"type\":\"string\"}]}";
    static final String NO_DEFAULT = V1.replace("}]}", "},{\"name\":\"b\",\"type\":\"int\"}]}");
    static final String WITH_DEFAULT = V1.replace("}]}", "},{\"name\":\"b\",\"type\":\"int\",\"default\":0}]}");

    @BeforeAll
    static void start() {
        RegistryTestSupport.start();
    }

    static HttpResponse<String> create(String group, String id, String type, String content) {
        return RegistryTestSupport.request("POST", V2 + "/groups/" + group + "/artifacts", content,
                "Content-Type", "application/json", "X-Registry-ArtifactId", id, "X-Registry-ArtifactType", type);
    }

    static HttpResponse<String> addVersion(String id, String content) {
        return RegistryTestSupport.request("POST", V2 + "/groups/storage-rules/artifacts/" + id + "/versions", content,
                "Content-Type", "application/json");
    }

    static void rule(String id, String type, String config) {
        assertEquals(204, RegistryTestSupport.request("POST", V2 + "/groups/storage-rules/artifacts/" + id + "/rules",
                "{\"type\":\"" + type + "\",\"config\":\"" + config + "\"}", "Content-Type", "application/json").statusCode());
    }

    static JsonNode error(HttpResponse<String> response, int status) throws Exception {
        assertEquals(status, response.statusCode(), response.body());
        JsonNode body = new ObjectMapper().readTree(response.body());
        assertEquals(status, body.get("error_code").asInt());
        return body;
    }

    @Test
    void compatibilityRuleRefusesIncompatibleAvro() throws Exception {
        assertEquals(200, create("storage-rules", "compat", "AVRO", V1).statusCode());
        rule("compat", "COMPATIBILITY", "BACKWARD");
        assertEquals("RuleViolationException", error(addVersion("compat", NO_DEFAULT), 409).get("name").asText());
        assertEquals(200, addVersion("compat", WITH_DEFAULT).statusCode());
    }

    @Test
    void validityRuleRefusesBadJson() throws Exception {
        assertEquals(200, create("storage-rules", "valid", "JSON", "{\"a\":1}").statusCode());
        rule("valid", "VALIDITY", "FULL");
        error(addVersion("valid", "{\"a\":"), 409);
        assertEquals(200, addVersion("valid", "{\"a\":2}").statusCode());
    }

    @Test
    void errorPaths() throws Exception {
        error(RegistryTestSupport.request("GET", V2 + "/groups/storage-errors/artifacts/missing", null), 404);
        error(RegistryTestSupport.request("GET", V2 + "/ids/globalIds/987654321", null), 404);
        assertEquals(200, create("storage-errors", "dup", "JSON", "{}").statusCode());
        error(create("storage-errors", "dup", "JSON", "{}"), 409);
        error(RegistryTestSupport.request("GET", V2 + "/groups/storage-errors/artifacts/dup/versions/7/meta", null), 404);
    }

    @Test
    void deletionCanBeSwitchedOffAtRunTime() throws Exception {
        String property = V2 + "/admin/config/properties/registry.rest.artifact.deletion.enabled";
        String artifact = V2 + "/groups/storage-delete/artifacts/d1";
        assertEquals(200, create("storage-delete", "d1", "JSON", "{}").statusCode());
        assertEquals(204, RegistryTestSupport.request("PUT", property, "{\"value\":\"false\"}", "Content-Type", "application/json").statusCode());
        try {
            assertEquals(405, RegistryTestSupport.request("DELETE", artifact, null).statusCode());
        } finally {
            assertEquals(204, RegistryTestSupport.request("DELETE", property, null).statusCode());
        }
        assertEquals(204, RegistryTestSupport.request("DELETE", artifact, null).statusCode());
        error(RegistryTestSupport.request("GET", artifact, null), 404);
    }
}
