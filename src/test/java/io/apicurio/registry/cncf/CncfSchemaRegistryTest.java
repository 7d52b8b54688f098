package io.apicurio.registry.cncf;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.http.HttpResponse;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import io.apicurio.registry.RegistryTestSupport;

class CncfSchemaRegistryTest {
    static final ObjectMapper MAPPER = new ObjectMapper();
    static final String API = "/apis/cncf/v0/schemagroups/";

    @BeforeAll
    static void start() {
        RegistryTestSupport.start();
    }

    static HttpResponse<String> call(String method, String path, String body) {
        return RegistryTestSupport.request(method, path, body, "Content-Type", "application/json");
    }

    static JsonNode json(HttpResponse<String> r) throws Exception {
        return MAPPER.readTree(r.body());
    }

    static String avro(String field) {
        return "{\"type\":\"record\",\"name\":\"R\",\"fields\":[{\"name\":\"" + field + "\",\"type\":\"string\"}]}";
    }

    @Test
    void groupSchemasAndVersions() throws Exception {
        String g = "cncf-lifecycle", base = API + g;
        assertEquals(201, call("PUT", base, "{\"description\":\"d\",\"format\":\"avro\"}").statusCode());
        JsonNode group = json(call("GET", base, null));
        assertEquals(g, group.get("id").asText());
        assertEquals("avro", group.get("format").asText());
        assertTrue(json(call("GET", "/apis/cncf/v0/schemagroups", null)).toString().contains("\"" + g + "\""));

        assertEquals(1, json(call("POST", base + "/schemas/s1", avro("a"))).get("version").asInt());
        assertEquals(2, json(call("POST", base + "/schemas/s1", avro("b"))).get("version").asInt());
        assertEquals("[1,2]", json(call("GET", base + "/schemas/s1/versions", null)).toString());
        assertEquals("[\"s1\"]", json(call("GET", base + "/schemas", null)).toString());
        assertEquals(avro("a"), call("GET", base + "/schemas/s1/versions/1", null).body());
        assertEquals(avro("b"), call("GET", base + "/schemas/s1/versions/2", null).body());
        assertEquals(avro("b"), call("GET", base + "/schemas/s1", null).body());

        JsonNode v2 = json(call("GET", "/apis/registry/v2/groups/" + g + "/artifacts", null));
        assertEquals(1, v2.get("count").asInt());
        assertEquals("s1", v2.get("artifacts").get(0).get("id").asText());

        assertEquals(204, call("DELETE", base, null).statusCode());
        assertEquals(404, call("GET", base, null).statusCode());
        assertEquals(404, call("GET", base + "/schemas/s1", null).statusCode());
    }

    @Test
    void unknownGroupOrSchemaIsNotFound() throws Exception {
        HttpResponse<String> r = call("GET", API + "cncf-missing", null);
        assertEquals(404, r.statusCode());
        assertEquals("NotFound", json(r).get("error").get("code").asText());
        assertEquals(404, call("GET", API + "cncf-missing/schemas", null).statusCode());
        assertEquals(404, call("POST", API + "cncf-missing/schemas/s", avro("a")).statusCode());

        String base = API + "cncf-errors";
        assertEquals(201, call("PUT", base, "{}").statusCode());
        r = call("GET", base + "/schemas/nope", null);
        assertEquals(404, r.statusCode());
        assertEquals("NotFound", json(r).get("error").get("code").asText());
        assertEquals(404, call("GET", base + "/schemas/nope/versions", null).statusCode());
        call("POST", base + "/schemas/s", avro("a"));
        assertEquals(404, call("GET", base + "/schemas/s/versions/7", null).statusCode());
        assertEquals(404, call("DELETE", base + "/schemas/nope", null).statusCode());
    }
}
