/*
 * Tests the CNCF schema registry API of the shared registry. Schema groups are created by PUT,
 * schemas are posted as raw Avro text and receive numbered versions, and schemas are read by
 * version or as the latest. Requests go through requestJson and replies are parsed with json;
 * avro(field) builds a one-field record so each version's text differs. The group's schemas also
 * appear as artifacts in the registry v2 API, and deleting the group removes its schemas.
 */
package io.apicurio.registry.cncf;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.http.HttpResponse;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.fasterxml.jackson.databind.JsonNode;

import io.apicurio.registry.RegistryTestSupport;

import static io.apicurio.registry.RegistryTestSupport.avro;
import static io.apicurio.registry.RegistryTestSupport.json;
import static io.apicurio.registry.RegistryTestSupport.requestJson;

class CncfSchemaRegistryTest {
    /**
     * Group ids are appended directly, giving paths such as
     * /apis/cncf/v0/schemagroups/cncf-lifecycle/schemas/s1.
     */
    static final String API = "/apis/cncf/v0/schemagroups/";

    @BeforeAll
    static void start() {
        RegistryTestSupport.start();
    }

    @Test
    void groupSchemasAndVersions() throws Exception {
        String g = "cncf-lifecycle", base = API + g;
        // Creating a group answers 201, and the group then echoes its id and format.
        assertEquals(201, requestJson("PUT", base, "{\"description\":\"d\",\"format\":\"avro\"}").statusCode());
        JsonNode group = json(requestJson("GET", base, null));
        assertEquals(g, group.get("id").asText());
        assertEquals("avro", group.get("format").asText());
        assertTrue(json(requestJson("GET", "/apis/cncf/v0/schemagroups", null)).toString().contains("\"" + g + "\""));

        // Each POST to the same schema id adds a version, numbered from 1.
        assertEquals(1, json(requestJson("POST", base + "/schemas/s1", avro("a"))).get("version").asInt());
        assertEquals(2, json(requestJson("POST", base + "/schemas/s1", avro("b"))).get("version").asInt());
        assertEquals("[1,2]", json(requestJson("GET", base + "/schemas/s1/versions", null)).toString());
        assertEquals("[\"s1\"]", json(requestJson("GET", base + "/schemas", null)).toString());
        // Version reads return the stored text exactly; a read without a version returns the
        // latest, here version 2.
        assertEquals(avro("a"), requestJson("GET", base + "/schemas/s1/versions/1", null).body());
        assertEquals(avro("b"), requestJson("GET", base + "/schemas/s1/versions/2", null).body());
        assertEquals(avro("b"), requestJson("GET", base + "/schemas/s1", null).body());

        // The same data seen through the v2 API: the group holds one artifact whose id is the
        // schema id.
        JsonNode v2 = json(requestJson("GET", "/apis/registry/v2/groups/" + g + "/artifacts", null));
        assertEquals(1, v2.get("count").asInt());
        assertEquals("s1", v2.get("artifacts").get(0).get("id").asText());

        // Deleting the group answers 204 and removes both the group and its schemas.
        assertEquals(204, requestJson("DELETE", base, null).statusCode());
        assertEquals(404, requestJson("GET", base, null).statusCode());
        assertEquals(404, requestJson("GET", base + "/schemas/s1", null).statusCode());
    }

    @Test
    void unknownGroupOrSchemaIsNotFound() throws Exception {
        HttpResponse<String> r = requestJson("GET", API + "cncf-missing", null);
        assertEquals(404, r.statusCode());
        // Not-found replies carry NotFound as error.code.
        assertEquals("NotFound", json(r).get("error").get("code").asText());
        assertEquals(404, requestJson("GET", API + "cncf-missing/schemas", null).statusCode());
        // Posting a schema into a missing group is refused with 404 rather than creating the
        // group.
        assertEquals(404, requestJson("POST", API + "cncf-missing/schemas/s", avro("a")).statusCode());

        String base = API + "cncf-errors";
        // An empty JSON object is enough to create a group.
        assertEquals(201, requestJson("PUT", base, "{}").statusCode());
        r = requestJson("GET", base + "/schemas/nope", null);
        assertEquals(404, r.statusCode());
        assertEquals("NotFound", json(r).get("error").get("code").asText());
        assertEquals(404, requestJson("GET", base + "/schemas/nope/versions", null).statusCode());
        requestJson("POST", base + "/schemas/s", avro("a"));
        // a new version is checked as the schema's own type (Avro), not as the type its text suggests
        requestJson("POST", "/apis/registry/v2/groups/cncf-errors/artifacts/s/rules", "{\"type\":\"COMPATIBILITY\",\"config\":\"BACKWARD\"}");
        // The new text is an Avro union of null and int that replaces the record with field a, and
        // the request is refused with 400.
        assertEquals(400, requestJson("POST", base + "/schemas/s", "[\"null\",\"int\"]").statusCode());
        assertEquals(404, requestJson("GET", base + "/schemas/s/versions/7", null).statusCode());
        assertEquals(404, requestJson("DELETE", base + "/schemas/nope", null).statusCode());
    }
}
