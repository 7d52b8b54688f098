package io.apicurio.registry.ibmcompat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.http.HttpResponse;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import io.apicurio.registry.RegistryTestSupport;

class IbmCompatApiTest {
    static final ObjectMapper MAPPER = new ObjectMapper();
    static final String API = "/apis/ibmcompat/v1/schemas";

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
    void schemaLifecycle() throws Exception {
        HttpResponse<String> r = call("POST", API, "{\"name\":\"IbmLife\",\"version\":\"1.0.0\",\"schema\":" + avro("a") + "}");
        assertEquals(201, r.statusCode());
        assertEquals("ibmlife", json(r).get("id").asText());
        String s = API + "/ibmlife";
        r = call("POST", s + "/versions", "{\"version\":\"2.0.0\",\"definition\":" + MAPPER.writeValueAsString(avro("b")) + "}");
        assertEquals(201, r.statusCode());
        assertEquals(2, json(r).get("versions").size());

        JsonNode list = json(call("GET", API, null));
        boolean found = false;
        for (JsonNode item : list) {
            found |= "ibmlife".equals(item.get("id").asText()) && item.get("latest").get("id").asInt() == 2;
        }
        assertTrue(found);
        JsonNode versions = json(call("GET", s + "/versions", null));
        assertEquals("1.0.0", versions.get(0).get("name").asText());
        assertEquals("2.0.0", versions.get(1).get("name").asText());
        JsonNode v1 = json(call("GET", s + "/versions/1", null));
        assertEquals(avro("a"), v1.get("definition").asText());
        assertEquals("IbmLife", json(call("GET", s, null)).get("name").asText());

        r = RegistryTestSupport.request("PATCH", s + "/versions/1", "[{\"op\":\"replace\",\"path\":\"/state\","
                + "\"value\":{\"state\":\"deprecated\",\"comment\":\"old\"}}]", "Content-Type", "application/json-patch+json");
        assertEquals(200, r.statusCode());
        assertEquals("deprecated", json(r).get("version").get("state").get("state").asText());
        assertEquals("old", json(call("GET", s + "/versions/1", null)).get("version").get("state").get("comment").asText());
        r = call("PATCH", s + "/versions/2", "[{\"op\":\"replace\",\"path\":\"/enabled\",\"value\":false}]");
        assertFalse(json(r).get("version").get("enabled").asBoolean());

        assertEquals(204, call("DELETE", s, null).statusCode());
        assertEquals(404, call("GET", s, null).statusCode());
    }

    @Test
    void errors() throws Exception {
        HttpResponse<String> r = call("GET", API + "/ibm-missing", null);
        assertEquals(404, r.statusCode());
        assertEquals(404, json(r).get("error_code").asInt());
        assertEquals(404, call("GET", API + "/ibm-missing/versions", null).statusCode());
        assertEquals(404, call("POST", API + "/ibm-missing/versions", "{\"schema\":" + avro("a") + "}").statusCode());

        assertEquals(201, call("POST", API, "{\"name\":\"ibm-errors\",\"schema\":" + avro("a") + "}").statusCode());
        r = call("GET", API + "/ibm-errors/versions/9", null);
        assertEquals(404, r.statusCode());
        assertEquals(404, json(r).get("error_code").asInt());
        assertEquals(409, call("POST", API, "{\"name\":\"ibm-errors\",\"schema\":" + avro("a") + "}").statusCode());
        r = call("POST", API, "{\"name\":\"ibm-bad\",\"definition\":\"{not avro\"}");
        assertEquals(400, r.statusCode());
        assertEquals(400, json(r).get("error_code").asInt());
        assertEquals(200, call("POST", API + "?verify=true", "{\"name\":\"ibm-verify\",\"schema\":" + avro("a") + "}").statusCode());
        assertEquals(404, call("GET", API + "/ibm-verify", null).statusCode());
    }
}
