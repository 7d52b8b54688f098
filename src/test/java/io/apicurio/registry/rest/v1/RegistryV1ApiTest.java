/*
 * Runs the legacy v1 REST API end to end against the started registry. It covers creation,
 * versions, metadata, state, lookup by global id, search, artifact and global rules, reading
 * across v1 and v2, JSON 404 bodies, ifExists modes and bad input. call sends a request, asserts
 * the status with method, path and body in the failure message, and returns the body; json parses
 * that body. Artifact ids carry System.nanoTime, so runs against the shared store do not collide.
 */
package io.apicurio.registry.rest.v1;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.http.HttpResponse;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import io.apicurio.registry.RegistryTestSupport;

class RegistryV1ApiTest {
    static final String V1 = "/apis/registry/v1";
    static final String JSON = "application/json";
    static final ObjectMapper MAPPER = new ObjectMapper();
    static final String S1 = "{\"type\":\"record\",\"name\":\"V1Rec\",\"fields\":[{\"name\":\"a\",\"type\":\"string\"}]}";
    /**
     * S2 adds field b with a default, so it stays backward compatible with S1.
     */
    static final String S2 = "{\"type\":\"record\",\"name\":\"V1Rec\",\"fields\":[{\"name\":\"a\",\"type\":\"string\"},"
            + "{\"name\":\"b\",\"type\":\"int\",\"default\":0}]}";
    /**
     * S3 drops field a and adds c without a default, so it breaks BACKWARD compatibility with the
     * earlier versions.
     */
    static final String S3 = "{\"type\":\"record\",\"name\":\"V1Rec\",\"fields\":[{\"name\":\"c\",\"type\":\"int\"}]}";

    @BeforeAll
    static void start() {
        RegistryTestSupport.start();
    }

    /**
     * headers are name and value pairs in turn, for example "Content-Type", JSON.
     */
    static String call(int status, String method, String path, String body, String... headers) {
        HttpResponse<String> r = RegistryTestSupport.request(method, path, body, headers);
        assertEquals(status, r.statusCode(), method + " " + path + ": " + r.body());
        return r.body();
    }

    static JsonNode json(int status, String method, String path, String body, String... headers) throws Exception {
        return MAPPER.readTree(call(status, method, path, body, headers));
    }

    @Test
    void v1Job() throws Exception {
        String id = "v1-job-" + System.nanoTime();
        String a = V1 + "/artifacts/" + id;
        // created through v1 without a type: detected as Avro
        JsonNode created = json(200, "POST", V1 + "/artifacts", S1, "Content-Type", JSON, "X-Registry-ArtifactId", id);
        assertEquals("AVRO", created.get("type").asText());
        assertEquals(1, created.get("version").asInt());
        assertEquals(S1, call(200, "GET", a, null));
        // A v1 artifact lives in the v2 group named default.
        assertEquals(S1, call(200, "GET", "/apis/registry/v2/groups/default/artifacts/" + id, null));
        assertTrue(json(200, "GET", V1 + "/artifacts", null).toString().contains("\"" + id + "\""));

        // versions
        assertEquals(2, json(200, "PUT", a, S2, "Content-Type", JSON).get("version").asInt());
        // v1 lists versions as a bare array of numbers.
        assertEquals("[1,2]", json(200, "GET", a + "/versions", null).toString());
        assertEquals(S1, call(200, "GET", a + "/versions/1", null));
        assertEquals(S2, call(200, "GET", a, null));

        // metadata and state
        String name = "V1 job name " + id;
        call(204, "PUT", a + "/meta", "{\"name\":\"" + name + "\",\"labels\":[\"lbl-" + id + "\"]}", "Content-Type", JSON);
        assertEquals(name, json(200, "GET", a + "/meta", null).get("name").asText());
        call(204, "PUT", a + "/versions/1/meta", "{\"description\":\"first\"}", "Content-Type", JSON);
        JsonNode v1 = json(200, "GET", a + "/versions/1/meta", null);
        assertEquals("first", v1.get("description").asText());
        // POST on /meta with content looks up the version holding that content; S1 is version 1.
        assertEquals(1, json(200, "POST", a + "/meta", S1, "Content-Type", JSON).get("version").asInt());
        call(204, "PUT", a + "/state", "{\"state\":\"DEPRECATED\"}", "Content-Type", JSON);
        assertEquals("DEPRECATED", json(200, "GET", a + "/meta", null).get("state").asText());

        // by global id
        long globalId = v1.get("globalId").asLong();
        assertEquals(S1, call(200, "GET", V1 + "/ids/" + globalId, null));
        assertEquals(id, json(200, "GET", V1 + "/ids/" + globalId + "/meta", null).get("id").asText());

        // search
        JsonNode byName = json(200, "GET", V1 + "/search/artifacts?over=name&search=" + id, null);
        assertEquals(1, byName.get("count").asInt());
        assertEquals(id, byName.get("artifacts").get(0).get("id").asText());
        // Without over=, the search also looks at labels.
        assertEquals(1, json(200, "GET", V1 + "/search/artifacts?search=lbl-" + id, null).get("count").asInt());
        JsonNode versions = json(200, "GET", V1 + "/search/artifacts/" + id + "/versions?limit=1", null);
        // count is the total, 2, while limit=1 trims the page to one entry.
        assertEquals(2, versions.get("count").asInt());
        assertEquals(1, versions.get("versions").size());

        // artifact rules
        call(204, "POST", a + "/rules", "{\"type\":\"COMPATIBILITY\",\"config\":\"BACKWARD\"}", "Content-Type", JSON);
        assertEquals("[\"COMPATIBILITY\"]", json(200, "GET", a + "/rules", null).toString());
        assertEquals("BACKWARD", json(200, "GET", a + "/rules/COMPATIBILITY", null).get("config").asText());
        // S3 breaks BACKWARD, so both the dry-run test and the real update are refused with 409.
        call(409, "PUT", a + "/test", S3, "Content-Type", JSON);
        call(409, "PUT", a, S3, "Content-Type", JSON);
        assertEquals("NONE", json(200, "PUT", a + "/rules/COMPATIBILITY", "{\"type\":\"COMPATIBILITY\",\"config\":\"NONE\"}",
                "Content-Type", JSON).get("config").asText());
        // Once the rule is set to NONE, the same content passes the test endpoint.
        call(204, "PUT", a + "/test", S3, "Content-Type", JSON);
        call(204, "DELETE", a + "/rules", null);
        assertEquals("[]", json(200, "GET", a + "/rules", null).toString());

        // global rules
        call(204, "POST", V1 + "/rules", "{\"type\":\"VALIDITY\",\"config\":\"FULL\"}", "Content-Type", JSON);
        try {
            assertTrue(json(200, "GET", V1 + "/rules", null).toString().contains("VALIDITY"));
            assertEquals("FULL", json(200, "GET", V1 + "/rules/VALIDITY", null).get("config").asText());
            // With the global VALIDITY rule at FULL, content that is not valid JSON is refused
            // with 409.
            call(409, "POST", V1 + "/artifacts", "{not json", "Content-Type", JSON, "X-Registry-ArtifactId", id + "-bad",
                    "X-Registry-ArtifactType", "JSON");
        } finally {
            call(204, "DELETE", V1 + "/rules/VALIDITY", null);
        }
        call(404, "GET", V1 + "/rules/VALIDITY", null);

        // created through v2, read through v1
        String id2 = id + "-v2";
        call(200, "POST", "/apis/registry/v2/groups/default/artifacts", "{\"title\":\"x\"}", "Content-Type", JSON,
                "X-Registry-ArtifactId", id2, "X-Registry-ArtifactType", "JSON");
        assertEquals("{\"title\":\"x\"}", call(200, "GET", V1 + "/artifacts/" + id2, null));
        JsonNode meta2 = json(200, "GET", V1 + "/artifacts/" + id2 + "/meta", null);
        assertEquals("JSON", meta2.get("type").asText());
        assertEquals(1, meta2.get("version").asInt());
        // A delete through v1 removes the artifact for v2 too.
        call(204, "DELETE", V1 + "/artifacts/" + id2, null);
        call(404, "GET", "/apis/registry/v2/groups/default/artifacts/" + id2, null);
    }

    @Test
    void missingArtifactIsJson404() throws Exception {
        HttpResponse<String> r = RegistryTestSupport.request("GET", V1 + "/artifacts/v1-missing-" + System.nanoTime(), null);
        assertEquals(404, r.statusCode());
        assertTrue(r.headers().firstValue("Content-Type").orElse("").startsWith(JSON));
        // The error body is JSON with error_code equal to the HTTP status.
        assertEquals(404, MAPPER.readTree(r.body()).get("error_code").asInt());
        call(404, "GET", V1 + "/artifacts/v1-missing/meta", null);
        call(404, "PUT", V1 + "/artifacts/v1-missing", S1, "Content-Type", JSON);
        call(404, "GET", V1 + "/artifacts/v1-missing/rules", null);
        call(404, "GET", V1 + "/ids/999999999", null);
        call(404, "DELETE", V1 + "/artifacts/v1-missing", null);
    }

    @Test
    void errorPaths() throws Exception {
        String id = "v1-errors-" + System.nanoTime();
        String a = V1 + "/artifacts/" + id;
        // The type is given here, so creation does not depend on detection.
        long globalId = json(200, "POST", V1 + "/artifacts", S1, "Content-Type", JSON, "X-Registry-ArtifactId", id,
                "X-Registry-ArtifactType", "AVRO").get("globalId").asLong();
        // an existing id is refused unless the caller asks otherwise
        assertEquals(409, json(409, "POST", V1 + "/artifacts", S1, "Content-Type", JSON, "X-Registry-ArtifactId", id)
                .get("error_code").asInt());
        // RETURN hands back the existing artifact even though S2 differs, so the global id is
        // unchanged.
        assertEquals(globalId, json(200, "POST", V1 + "/artifacts?ifExists=RETURN", S2, "Content-Type", JSON,
                "X-Registry-ArtifactId", id).get("globalId").asLong());
        // RETURN_OR_UPDATE with content equal to the latest version returns that version and adds
        // none.
        assertEquals(globalId, json(200, "POST", V1 + "/artifacts?ifExists=RETURN_OR_UPDATE", S1, "Content-Type", JSON,
                "X-Registry-ArtifactId", id).get("globalId").asLong());
        // UPDATE adds version 2 unconditionally.
        assertEquals(2, json(200, "POST", V1 + "/artifacts?ifExists=UPDATE", S2, "Content-Type", JSON,
                "X-Registry-ArtifactId", id).get("version").asInt());
        // bad input
        call(400, "POST", V1 + "/artifacts", S1, "Content-Type", JSON, "X-Registry-ArtifactType", "NOPE");
        call(400, "POST", V1 + "/artifacts", "", "Content-Type", JSON, "X-Registry-ArtifactId", id + "-empty");
        call(400, "PUT", a + "/state", "{}", "Content-Type", JSON);
        // missing versions, rules, content
        call(404, "GET", a + "/versions/9", null);
        call(404, "GET", a + "/versions/9/meta", null);
        call(404, "GET", a + "/rules/VALIDITY", null);
        // No version holds S3, so looking up metadata by content gives 404.
        call(404, "POST", a + "/meta", S3, "Content-Type", JSON);
        call(204, "POST", a + "/rules", "{\"type\":\"VALIDITY\",\"config\":\"FULL\"}", "Content-Type", JSON);
        // A second rule of the same type is a conflict.
        call(409, "POST", a + "/rules", "{\"type\":\"VALIDITY\",\"config\":\"FULL\"}", "Content-Type", JSON);
        call(400, "PUT", a + "/rules/VALIDITY", "{}", "Content-Type", JSON);
        call(400, "POST", V1 + "/rules", "{\"type\":\"VALIDITY\"}", "Content-Type", JSON);
        call(400, "POST", a + "/versions", "{}", "Content-Type", JSON, "X-Registry-ArtifactType", "JSON");
        // an update without a type takes the artifact's own, not the one guessed from the content
        String xsd = "<xs:schema xmlns:xs=\"http://www.w3.org/2001/XMLSchema\"/>";
        // No Content-Type header is sent, so only the type header and the content itself identify
        // the type.
        call(200, "POST", V1 + "/artifacts", xsd, "X-Registry-ArtifactId", id + "-xsd", "X-Registry-ArtifactType", "XSD");
        // The trailing space makes the content differ, so UPDATE adds version 2 rather than
        // returning version 1.
        assertEquals(2, json(200, "POST", V1 + "/artifacts?ifExists=UPDATE", xsd + " ", "X-Registry-ArtifactId", id + "-xsd").get("version").asInt());
    }
}
