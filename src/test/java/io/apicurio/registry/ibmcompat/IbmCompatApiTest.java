/*
 * Tests the ibmcompat v1 schema API of the shared registry. It creates a schema by name, adds
 * versions, lists them, updates a version's state and enabled flag with JSON Patch, and deletes
 * the schema. It then checks the error replies. Most bodies go through requestJson; the state
 * patch goes through request so it can carry the json-patch media type. Each created schema is
 * given a name unique to its test.
 */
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

import static io.apicurio.registry.RegistryTestSupport.avro;
import static io.apicurio.registry.RegistryTestSupport.json;
import static io.apicurio.registry.RegistryTestSupport.requestJson;

class IbmCompatApiTest {
    static final String API = "/apis/ibmcompat/v1/schemas";

    @BeforeAll
    static void start() {
        RegistryTestSupport.start();
    }

    @Test
    void schemaLifecycle() throws Exception {
        // The Avro schema is embedded as a JSON object under schema.
        HttpResponse<String> r = requestJson("POST", API, "{\"name\":\"IbmLife\",\"version\":\"1.0.0\",\"schema\":" + avro("a") + "}");
        assertEquals(201, r.statusCode());
        // The id is the name in lower case, so IbmLife becomes ibmlife.
        assertEquals("ibmlife", json(r).get("id").asText());
        String s = API + "/ibmlife";
        // The new version's text goes under definition as a JSON string, so ObjectMapper escapes
        // the Avro text; the reply lists both versions.
        r = requestJson("POST", s + "/versions", "{\"version\":\"2.0.0\",\"definition\":" + new ObjectMapper().writeValueAsString(avro("b")) + "}");
        assertEquals(201, r.statusCode());
        assertEquals(2, json(r).get("versions").size());

        JsonNode list = json(requestJson("GET", API, null));
        boolean found = false;
        // Other tests' schemas may be present, so the list is scanned for ibmlife with latest id
        // 2.
        for (JsonNode item : list) {
            found |= "ibmlife".equals(item.get("id").asText()) && item.get("latest").get("id").asInt() == 2;
        }
        assertTrue(found);
        JsonNode versions = json(requestJson("GET", s + "/versions", null));
        // Version names are the version strings given at creation, in order.
        assertEquals("1.0.0", versions.get(0).get("name").asText());
        assertEquals("2.0.0", versions.get(1).get("name").asText());
        JsonNode v1 = json(requestJson("GET", s + "/versions/1", null));
        assertEquals(avro("a"), v1.get("definition").asText());
        // The schema keeps its name as given, not the lower-cased id.
        assertEquals("IbmLife", json(requestJson("GET", s, null)).get("name").asText());

        // A JSON Patch replace on /state sets both state and comment, sent with the json-patch
        // media type.
        r = RegistryTestSupport.request("PATCH", s + "/versions/1", "[{\"op\":\"replace\",\"path\":\"/state\","
                + "\"value\":{\"state\":\"deprecated\",\"comment\":\"old\"}}]", "Content-Type", "application/json-patch+json");
        assertEquals(200, r.statusCode());
        assertEquals("deprecated", json(r).get("version").get("state").get("state").asText());
        assertEquals("old", json(requestJson("GET", s + "/versions/1", null)).get("version").get("state").get("comment").asText());
        // The enabled patch is sent as plain application/json and is still applied.
        r = requestJson("PATCH", s + "/versions/2", "[{\"op\":\"replace\",\"path\":\"/enabled\",\"value\":false}]");
        assertFalse(json(r).get("version").get("enabled").asBoolean());

        assertEquals(204, requestJson("DELETE", s, null).statusCode());
        assertEquals(404, requestJson("GET", s, null).statusCode());
    }

    @Test
    void errors() throws Exception {
        HttpResponse<String> r = requestJson("GET", API + "/ibm-missing", null);
        assertEquals(404, r.statusCode());
        // Error bodies repeat the HTTP status as error_code.
        assertEquals(404, json(r).get("error_code").asInt());
        assertEquals(404, requestJson("GET", API + "/ibm-missing/versions", null).statusCode());
        assertEquals(404, requestJson("POST", API + "/ibm-missing/versions", "{\"schema\":" + avro("a") + "}").statusCode());

        assertEquals(201, requestJson("POST", API, "{\"name\":\"ibm-errors\",\"schema\":" + avro("a") + "}").statusCode());
        r = requestJson("GET", API + "/ibm-errors/versions/9", null);
        assertEquals(404, r.statusCode());
        assertEquals(404, json(r).get("error_code").asInt());
        // Creating a name that already exists answers 409.
        assertEquals(409, requestJson("POST", API, "{\"name\":\"ibm-errors\",\"schema\":" + avro("a") + "}").statusCode());
        // Definition text that is not valid Avro is refused with 400 and a matching error_code.
        r = requestJson("POST", API, "{\"name\":\"ibm-bad\",\"definition\":\"{not avro\"}");
        assertEquals(400, r.statusCode());
        assertEquals(400, json(r).get("error_code").asInt());
        // verify=true checks the schema and answers 200 without storing it, so the later GET is
        // 404.
        assertEquals(200, requestJson("POST", API + "?verify=true", "{\"name\":\"ibm-verify\",\"schema\":" + avro("a") + "}").statusCode());
        assertEquals(404, requestJson("GET", API + "/ibm-verify", null).statusCode());
    }
}
