/*
 * Exercises the ccompat v6 and v7 APIs of the shared registry over HTTP. call sends and accepts
 * the schema registry media type, and json parses the reply. avro, optional, required and schema
 * build Avro record texts and wrap them in a body with a schema string. Each test uses its own
 * subject names and deletes them at the end, because all tests share one registry and database.
 * assertError checks both the HTTP status and the error_code in the body, which can be a
 * five-digit API code rather than the status.
 */
package io.apicurio.registry.ccompat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.http.HttpResponse;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;

import io.apicurio.registry.RegistryTestSupport;

class CcompatApiTest {
    static final ObjectMapper MAPPER = new ObjectMapper();
    /**
     * Both prefixes are served from the same store, as v7SharesTheStoreAndKeepsExporters checks.
     */
    static final String V6 = "/apis/ccompat/v6", V7 = "/apis/ccompat/v7";
    static final String TYPE = "application/vnd.schemaregistry.v1+json";

    @BeforeAll
    static void start() {
        RegistryTestSupport.start();
    }

    static HttpResponse<String> call(String method, String path, String body) {
        // Content-Type and Accept are both set to the schema registry v1 media type.
        return RegistryTestSupport.request(method, path, body, "Content-Type", TYPE, "Accept", TYPE);
    }

    static JsonNode json(String method, String path, String body) throws Exception {
        return MAPPER.readTree(call(method, path, body).body());
    }

    /** An Avro record with field "a" and, if given, one more field (a JSON field definition). */
    static String avro(String extraField) {
        // avro(null) gives a record holding only field a; any extra field text is spliced in after
        // a comma, so avro(optional("b")) adds a string field b with default x.
        return "{\"type\":\"record\",\"name\":\"R\",\"fields\":[{\"name\":\"a\",\"type\":\"string\"}"
                + (extraField == null ? "" : "," + extraField) + "]}";
    }

    /**
     * A field with a default, so adding it keeps the schema backward compatible.
     */
    static String optional(String name) {
        return "{\"name\":\"" + name + "\",\"type\":\"string\",\"default\":\"x\"}";
    }

    /**
     * An int field with no default, so adding it breaks backward compatibility because old data
     * has no value for it.
     */
    static String required(String name) {
        return "{\"name\":\"" + name + "\",\"type\":\"int\"}";
    }

    static String schema(String schema) {
        // Encodes the schema text as a JSON string value, because the API takes schema as a string
        // rather than a nested object.
        return MAPPER.createObjectNode().put("schema", schema).toString();
    }

    static void assertError(HttpResponse<String> r, int status, int code) throws Exception {
        assertEquals(status, r.statusCode(), r.body());
        // Fails if the body has no error_code field, since get then returns null.
        assertEquals(code, MAPPER.readTree(r.body()).get("error_code").asInt(), r.body());
    }

    @Test
    void subjectsVersionsCompatibilityModeAndExporters() throws Exception {
        String s = "ccompat-job", subject = V6 + "/subjects/" + s;
        // Ids are global schema ids, so the second registration must receive a larger id.
        long id1 = json("POST", subject + "/versions", schema(avro(null))).get("id").asLong();
        long id2 = json("POST", subject + "/versions", schema(avro(optional("b")))).get("id").asLong();
        assertTrue(id2 > id1);
        assertEquals("[1,2]", call("GET", subject + "/versions", null).body());
        // Registering text equal to version 1 again returns version 1's id and adds no version.
        assertEquals(id1, json("POST", subject + "/versions", schema(avro(null))).get("id").asLong());
        assertEquals("[1,2]", call("GET", subject + "/versions", null).body());
        assertTrue(json("GET", V6 + "/subjects", null).toString().contains("\"" + s + "\""));

        JsonNode byId = json("GET", V6 + "/schemas/ids/" + id1, null);
        assertEquals(avro(null), byId.get("schema").asText());
        assertFalse(byId.has("schemaType"));
        JsonNode v2 = json("GET", subject + "/versions/2", null);
        assertEquals(s, v2.get("subject").asText());
        assertEquals(2, v2.get("version").asInt());
        assertEquals(id2, v2.get("id").asLong());
        assertEquals(avro(optional("b")), v2.get("schema").asText());
        assertEquals(2, json("GET", subject + "/versions/latest", null).get("version").asInt());
        // The /schema suffix returns the raw schema text without a JSON wrapper.
        assertEquals(avro(null), call("GET", subject + "/versions/1/schema", null).body());
        // POST to the subject itself looks up an existing schema and answers its id and version.
        JsonNode found = json("POST", subject, schema(avro(optional("b"))));
        assertEquals(id2, found.get("id").asLong());
        assertEquals(2, found.get("version").asInt());

        // PUT answers the level as compatibility, while GET answers it as compatibilityLevel.
        JsonNode set = json("PUT", V6 + "/config/" + s, "{\"compatibility\":\"BACKWARD\"}");
        assertEquals("BACKWARD", set.get("compatibility").asText());
        assertEquals("BACKWARD", json("GET", V6 + "/config/" + s, null).get("compatibilityLevel").asText());
        // Adds the required c to version 2's fields; under BACKWARD, old data has no value for c,
        // so registration is refused with 409 and the list stays [1,2].
        String incompatible = schema(avro(optional("b") + "," + required("c")));
        assertError(call("POST", subject + "/versions", incompatible), 409, 409);
        assertEquals("[1,2]", call("GET", subject + "/versions", null).body());
        String test = V6 + "/compatibility/subjects/" + s + "/versions/latest";
        // The compatibility endpoint gives the same verdict as the refused registration but stores
        // nothing; adding the optional d instead passes.
        assertFalse(json("POST", test, incompatible).get("is_compatible").asBoolean());
        String compatible = schema(avro(optional("b") + "," + optional("d")));
        assertTrue(json("POST", test, compatible).get("is_compatible").asBoolean());

        // Mode starts as READWRITE and is set back to it, so the subject delete at the end is
        // allowed.
        assertEquals("READWRITE", json("GET", V6 + "/mode/" + s, null).get("mode").asText());
        assertEquals("READONLY", json("PUT", V6 + "/mode/" + s, "{\"mode\":\"READONLY\"}").get("mode").asText());
        assertEquals("READONLY", json("GET", V6 + "/mode/" + s, null).get("mode").asText());
        assertEquals("READWRITE", json("PUT", V6 + "/mode/" + s, "{\"mode\":\"READWRITE\"}").get("mode").asText());

        String exporter = "{\"name\":\"ccompat-job-exp\",\"contextType\":\"AUTO\",\"subjects\":[\"" + s + "\"]}";
        assertEquals("ccompat-job-exp", json("POST", V7 + "/exporters", exporter).get("name").asText());
        assertEquals(200, call("PUT", V7 + "/exporters/ccompat-job-exp/pause", null).statusCode());
        // Pausing the exporter shows up as the PAUSED state in its status.
        assertEquals("PAUSED", json("GET", V7 + "/exporters/ccompat-job-exp/status", null).get("state").asText());
        assertEquals(204, call("DELETE", V7 + "/exporters/ccompat-job-exp", null).statusCode());
        // After a 204 delete the exporter is gone, answering 404 with code 40450.
        assertError(call("GET", V7 + "/exporters/ccompat-job-exp", null), 404, 40450);

        // Deleting the subject answers the list of deleted versions; afterwards the subject is
        // unknown (40401).
        assertEquals("[1,2]", call("DELETE", subject, null).body());
        assertError(call("GET", subject + "/versions", null), 404, 40401);
        assertError(call("GET", V6 + "/subjects/ccompat-no-such-subject/versions/1", null), 404, 40401);
    }

    @Test
    void errorsUseTheApisOwnCodes() throws Exception {
        String s = "ccompat-errors", subject = V6 + "/subjects/" + s;
        // Truncated JSON and an empty schema string are both rejected as invalid schemas with
        // 42201.
        assertError(call("POST", subject + "/versions", schema("{\"type\":\"record\"")), 422, 42201);
        assertError(call("POST", subject + "/versions", "{\"schema\":\"\"}"), 422, 42201);
        // A valid version is registered so the version and id checks below have a subject to
        // search.
        long id = json("POST", subject + "/versions", schema(avro(null))).get("id").asLong();
        // A non-numeric version or version 0 is invalid (42202), while a well-formed but absent
        // version such as 9 is not found (40402).
        assertError(call("GET", subject + "/versions/abc", null), 422, 42202);
        assertError(call("POST", subject + "/versions", "{\"schema\":\"{}\",\"schemaType\":\"JSON\"}"), 422, 42201);
        assertError(call("GET", subject + "/versions/0", null), 422, 42202);
        assertError(call("GET", subject + "/versions/9", null), 404, 40402);
        // An id 100000 above this test's id is assumed unused, so it is an unknown schema (40403).
        assertError(call("GET", V6 + "/schemas/ids/" + (id + 100000), null), 404, 40403);
        // Looking up a schema the subject does not hold answers 40403 even though the subject
        // exists.
        assertError(call("POST", subject, schema(avro(optional("zz")))), 404, 40403);
        assertError(call("POST", V6 + "/subjects/ccompat-no-such-subject", schema(avro(null))), 404, 40401);
        // Unknown level and mode names give 42203 and 42204; a subject with no level of its own
        // gives 40408 unless defaultToGlobal is asked for.
        assertError(call("PUT", V6 + "/config/" + s, "{\"compatibility\":\"SIDEWAYS\"}"), 422, 42203);
        assertError(call("GET", V6 + "/config/" + s, null), 404, 40408);
        assertTrue(json("GET", V6 + "/config/" + s + "?defaultToGlobal=true", null).has("compatibilityLevel"));
        assertError(call("PUT", V6 + "/mode/" + s, "{\"mode\":\"SOMETIMES\"}"), 422, 42204);
        assertError(call("PUT", V7 + "/exporters/ccompat-no-such-exporter/pause", null), 404, 40450);

        // a subject in READONLY mode takes no new schema and cannot be deleted
        call("PUT", V6 + "/mode/" + s, "{\"mode\":\"READONLY\"}");
        // In READONLY both the registration and the delete fail with 42205; mode is restored
        // first, and the final delete removes only version 1.
        assertError(call("POST", subject + "/versions", schema(avro(optional("b")))), 422, 42205);
        assertError(call("DELETE", subject, null), 422, 42205);
        call("PUT", V6 + "/mode/" + s, "{\"mode\":\"READWRITE\"}");
        assertEquals("[1]", call("DELETE", subject, null).body());
    }

    @Test
    void compatibilityLevelsFollowSubjectThenGlobal() throws Exception {
        String s = "ccompat-levels", subject = V7 + "/subjects/" + s;
        // Version 1 holds only field a.
        json("POST", subject + "/versions", schema(avro(null)));
        // NONE on the subject lets an incompatible schema in
        json("PUT", V7 + "/config/" + s, "{\"compatibility\":\"NONE\"}");
        // The required int c would be refused under BACKWARD, as in the first test, yet NONE
        // accepts it as version 2.
        assertTrue(json("POST", subject + "/versions", schema(avro(required("c")))).has("id"));
        assertEquals("[1,2]", call("GET", subject + "/versions", null).body());
        // FORWARD: the old schema must read the new one's data; dropping nothing and adding a field passes
        json("PUT", V7 + "/config/" + s, "{\"compatibilityLevel\":\"FORWARD\"}");
        // Candidates under FORWARD are compared against version 2, which holds a and c.
        String test = V7 + "/compatibility/subjects/" + s + "/versions/2";
        // Keeping a and c while adding e passes; a bare string schema is not a record and fails.
        assertTrue(json("POST", test, schema(avro(required("c") + "," + required("e")))).get("is_compatible").asBoolean());
        assertFalse(json("POST", test, schema("\"string\"")).get("is_compatible").asBoolean());
        // against version 1, which lacks the field c that version 2 needs
        assertTrue(json("POST", V7 + "/compatibility/subjects/" + s + "/versions/1", schema(avro(required("e")))).get("is_compatible").asBoolean());
        // Against version 2 the candidate with a and e fails, because data written with it lacks
        // c, which version 2 requires without a default.
        assertFalse(json("POST", test, schema(avro(required("e")))).get("is_compatible").asBoolean());
        // deleting the subject's level answers the old one and falls back to the global level
        assertEquals("FORWARD", json("DELETE", V7 + "/config/" + s, null).get("compatibility").asText());
        assertError(call("GET", V7 + "/config/" + s, null), 404, 40408);
        // With defaultToGlobal the subject reports exactly the global level, whatever that level
        // is.
        assertEquals(json("GET", V7 + "/config", null).get("compatibilityLevel"),
                json("GET", V7 + "/config/" + s + "?defaultToGlobal=true", null).get("compatibilityLevel"));
        // Deleting one version answers its number as a bare value, leaving the subject with only
        // version 1.
        assertEquals("2", call("DELETE", subject + "/versions/2", null).body());
        assertEquals("[1]", call("DELETE", subject, null).body());
    }

    @Test
    void v7SharesTheStoreAndKeepsExporters() throws Exception {
        String base = "ccompat-v7-base", user = "ccompat-v7-user";
        // The schema is registered through v7 and read back through v6, showing that both share
        // one store.
        long baseId = json("POST", V7 + "/subjects/" + base + "/versions", schema(avro(null))).get("id").asLong();
        assertEquals(avro(null), call("GET", V6 + "/subjects/" + base + "/versions/1/schema", null).body());
        assertEquals("[{\"subject\":\"" + base + "\",\"version\":1}]",
                call("GET", V6 + "/schemas/ids/" + baseId + "/versions", null).body());
        // U has a field of type R, which resolves through the reference to version 1 of base.
        ObjectNode withRef = MAPPER.createObjectNode().put("schema",
                "{\"type\":\"record\",\"name\":\"U\",\"fields\":[{\"name\":\"r\",\"type\":\"R\"}]}");
        withRef.putArray("references").addObject().put("name", "R").put("subject", base).put("version", 1);
        long userId = json("POST", V7 + "/subjects/" + user + "/versions", withRef.toString()).get("id").asLong();
        // referencedby on base version 1 lists the id of the user schema.
        assertEquals("[" + userId + "]", call("GET", V7 + "/subjects/" + base + "/versions/1/referencedby", null).body());
        JsonNode ref = json("GET", V7 + "/schemas/ids/" + userId, null).get("references").get(0);
        assertEquals(base, ref.get("subject").asText());
        assertEquals(1, ref.get("version").asInt());
        // the same text referring to another version of base is a new version
        json("POST", V7 + "/subjects/" + base + "/versions", schema(avro(optional("b"))));
        ((ObjectNode) withRef.get("references").get(0)).put("version", 2);
        // Version 2 of base is registered first so the reference to it can resolve; the same text
        // with that reference gets a new, larger id.
        assertTrue(userId < json("POST", V7 + "/subjects/" + user + "/versions", withRef.toString()).get("id").asLong());
        ((ObjectNode) withRef.get("references").get(0)).put("version", 1);
        // Pointing the reference back to version 1 finds the first registration again, so a
        // schema's identity covers its text and its references.
        assertEquals(userId, json("POST", V7 + "/subjects/" + user + "/versions", withRef.toString()).get("id").asLong());
        // The supported types are listed in this fixed order.
        assertEquals("[\"JSON\",\"PROTOBUF\",\"AVRO\"]", call("GET", V7 + "/schemas/types", null).body());
        assertEquals("[\":.:\"]", call("GET", V7 + "/contexts", null).body());

        String e = V7 + "/exporters/ccompat-v7-exp";
        // The exporter starts with context c1 and one config entry; a second create with the same
        // name is a 409 conflict.
        json("POST", V7 + "/exporters", "{\"name\":\"ccompat-v7-exp\",\"context\":\"c1\",\"config\":{\"k\":\"1\"}}");
        assertError(call("POST", V7 + "/exporters", "{\"name\":\"ccompat-v7-exp\"}"), 409, 409);
        assertTrue(json("GET", V7 + "/exporters", null).toString().contains("\"ccompat-v7-exp\""));
        // PUT on the exporter itself replaces its context.
        json("PUT", e, "{\"context\":\"c2\"}");
        assertEquals("c2", json("GET", e, null).get("context").asText());
        json("PUT", e + "/config", "{\"j\":\"2\"}");
        // PUT on the config merges entries: k stays, j is added, and the reply keeps insertion
        // order.
        assertEquals("{\"k\":\"1\",\"j\":\"2\"}", call("GET", e + "/config", null).body());
        // Pausing, resuming and resetting in that order leave the exporter RUNNING at offset 0.
        json("PUT", e + "/pause", null);
        json("PUT", e + "/resume", null);
        json("PUT", e + "/reset", null);
        JsonNode status = json("GET", e + "/status", null);
        assertEquals("RUNNING", status.get("state").asText());
        assertEquals(0, status.get("offset").asLong());
        assertEquals(204, call("DELETE", e, null).statusCode());
        // The user subject is deleted first because it holds the reference to base.
        call("DELETE", V7 + "/subjects/" + user, null);
        call("DELETE", V7 + "/subjects/" + base, null);
    }
}
