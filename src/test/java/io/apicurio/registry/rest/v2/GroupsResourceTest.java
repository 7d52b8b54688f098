/*
 * Exercises the v2 groups, search and ids endpoints through the shared V2 helpers: the full
 * artifact lifecycle, version metadata and state, creation without an id or type, ifExists
 * handling, and error responses. sha256 computes the content hash used to look up content by hash.
 * Each test uses its own group name, so tests running on the shared store do not see each other's
 * artifacts.
 */
package io.apicurio.registry.rest.v2;

import static io.apicurio.registry.rest.v2.V2.*;
import static org.junit.jupiter.api.Assertions.*;

import java.net.http.HttpResponse;

import org.junit.jupiter.api.Test;

import com.fasterxml.jackson.databind.JsonNode;

class GroupsResourceTest {

    @Test
    void artifactLifecycle() throws Exception {
        String g = "lifecycle", a = "orders";
        JsonNode meta = create(g, a, "JSON", "{\"v\":1}");
        assertEquals("1", meta.get("version").asText());
        assertEquals("JSON", meta.get("type").asText());
        HttpResponse<String> latest = req("GET", "/groups/" + g + "/artifacts/" + a, null);
        assertEquals("{\"v\":1}", latest.body());
        assertTrue(latest.headers().firstValue("Content-Type").orElse("").startsWith("application/json"));
        // The global id of the latest version is also sent in the X-Registry-GlobalId response
        // header.
        assertEquals(meta.get("globalId").asText(), latest.headers().firstValue("X-Registry-GlobalId").orElse(null));

        JsonNode v2 = call(200, "PUT", "/groups/" + g + "/artifacts/" + a, "{\"v\":2}", "Content-Type", "application/json");
        assertEquals("2", v2.get("version").asText());
        JsonNode versions = call(200, "GET", "/groups/" + g + "/artifacts/" + a + "/versions", null);
        assertEquals(2, versions.get("count").asInt());
        // Versions are listed oldest first.
        assertEquals("1", versions.get("versions").get(0).get("version").asText());
        assertEquals("{\"v\":1}", req("GET", "/groups/" + g + "/artifacts/" + a + "/versions/1", null).body());

        call(204, "PUT", "/groups/" + g + "/artifacts/" + a + "/meta",
                "{\"name\":\"Orders\",\"description\":\"all orders\",\"labels\":[\"shop\"],\"properties\":{\"team\":\"red\"}}",
                "Content-Type", "application/json");
        JsonNode m = call(200, "GET", "/groups/" + g + "/artifacts/" + a + "/meta", null);
        assertEquals("Orders", m.get("name").asText());
        assertEquals("shop", m.get("labels").get(0).asText());
        // createdOn is an ISO-8601 timestamp in UTC, ending in Z.
        assertTrue(m.get("createdOn").asText().matches("\\d{4}-\\d\\d-\\d\\dT.*Z"), m.toString());

        // All four filters must hold at once for the count to be 1.
        JsonNode found = call(200, "GET", "/search/artifacts?name=orders&group=" + g + "&labels=shop&properties=team:red", null);
        assertEquals(1, found.get("count").asInt());
        assertEquals(a, found.get("artifacts").get(0).get("id").asText());
        assertEquals(1, call(200, "GET", "/groups/" + g + "/artifacts", null).get("count").asInt());
        // POST on /search/artifacts finds artifacts by their content.
        assertEquals(a, call(200, "POST", "/search/artifacts", "{\"v\":2}").get("artifacts").get(0).get("id").asText());

        assertEquals("{\"v\":2}", req("GET", "/ids/globalIds/" + v2.get("globalId").asLong(), null).body());
        HttpResponse<String> byContentId = req("GET", "/ids/contentIds/" + v2.get("contentId").asLong(), null);
        assertEquals("{\"v\":2}", byContentId.body());
        String hash = sha256("{\"v\":2}");
        assertEquals("{\"v\":2}", req("GET", "/ids/contentHashes/" + hash, null).body());
        // Posting content to /meta returns the version whose content equals it, here version 2.
        assertEquals("2", call(200, "POST", "/groups/" + g + "/artifacts/" + a + "/meta", "{\"v\":2}").get("version").asText());

        call(204, "DELETE", "/groups/" + g + "/artifacts/" + a, null);
        JsonNode err = call(404, "GET", "/groups/" + g + "/artifacts/" + a, null);
        assertEquals(404, err.get("error_code").asInt());
        assertEquals("ArtifactNotFoundException", err.get("name").asText());
    }

    @Test
    void versionMetaDataAndState() throws Exception {
        String g = "vstate", a = "v";
        create(g, a, "JSON", "{\"x\":1}");
        // The X-Registry-Version header names the new version "two" in place of a number.
        call(200, "POST", "/groups/" + g + "/artifacts/" + a + "/versions", "{\"x\":2}", "X-Registry-Version", "two");
        call(204, "PUT", "/groups/" + g + "/artifacts/" + a + "/versions/two/meta", "{\"description\":\"second\"}",
                "Content-Type", "application/json");
        assertEquals("second", call(200, "GET", "/groups/" + g + "/artifacts/" + a + "/versions/two/meta", null)
                .get("description").asText());
        call(204, "PUT", "/groups/" + g + "/artifacts/" + a + "/versions/two/state", "{\"state\":\"DISABLED\"}",
                "Content-Type", "application/json");
        // The latest fetch skips the DISABLED version and returns version 1's content.
        assertEquals("{\"x\":1}", req("GET", "/groups/" + g + "/artifacts/" + a, null).body());
        call(204, "DELETE", "/groups/" + g + "/artifacts/" + a + "/versions/two", null);
        call(404, "GET", "/groups/" + g + "/artifacts/" + a + "/versions/two", null);
    }

    @Test
    void createWithoutIdOrTypeAndIfExists() throws Exception {
        String g = "ifexists";
        JsonNode gen = call(200, "POST", "/groups/" + g + "/artifacts", AVRO, "Content-Type", "application/json");
        // With no id header, the id is generated in the 36-character hex-and-dash form, and the
        // type is detected from the content as Avro.
        assertTrue(gen.get("id").asText().matches("[0-9a-f-]{36}"));
        assertEquals("AVRO", gen.get("type").asText());
        create(g, "dup", "JSON", "{\"d\":1}");
        assertEquals(409, call(409, "POST", "/groups/" + g + "/artifacts", "{\"d\":2}", "X-Registry-ArtifactId", "dup")
                .get("error_code").asInt());
        String path = "/groups/" + g + "/artifacts?ifExists=";
        // RETURN gives the existing version 1, even though the content differs.
        assertEquals("1", call(200, "POST", path + "RETURN", "{\"d\":2}", "X-Registry-ArtifactId", "dup").get("version").asText());
        assertEquals("2", call(200, "POST", path + "UPDATE", "{\"d\":2}", "X-Registry-ArtifactId", "dup").get("version").asText());
        // The content equals version 1's, so RETURN_OR_UPDATE returns version 1 and adds nothing.
        assertEquals("1", call(200, "POST", path + "RETURN_OR_UPDATE", "{\"d\":1}", "X-Registry-ArtifactId", "dup")
                .get("version").asText());
        // An ifExists value outside the known set is refused with 400.
        call(400, "POST", path + "MAYBE", "{\"d\":3}", "X-Registry-ArtifactId", "dup");
        call(400, "POST", "/groups/" + g + "/artifacts", "{}", "X-Registry-ArtifactType", "NOPE");
    }

    @Test
    void errorPaths() throws Exception {
        call(404, "GET", "/groups/nogroup/artifacts/none/meta", null);
        call(404, "GET", "/ids/globalIds/987654321", null);
        call(404, "GET", "/ids/contentHashes/abc", null);
        create("errs", "e", "JSON", "{}");
        call(400, "PUT", "/groups/errs/artifacts/e/meta", "{not json", "Content-Type", "application/json");
        // An unknown rule type is a 400, while a known type that is not configured is a 404 (see
        // the VALIDITY request two lines down).
        call(400, "GET", "/groups/errs/artifacts/e/rules/NOPE", null);
        // A properties filter needs key:value, so a value without a colon is refused.
        call(400, "GET", "/search/artifacts?properties=novalue", null);
        call(404, "GET", "/groups/errs/artifacts/e/rules/VALIDITY", null);
        call(404, "GET", "/groups/errs/artifacts/e/versions/7/meta", null);
        // Only the Allow header is checked: it must list GET for a method the endpoint does not
        // serve.
        assertTrue(req("PATCH", "/system/info", null).headers().firstValue("Allow").orElse("").contains("GET"));
        // Offset 1 on a one-version artifact, with limit at Integer.MAX_VALUE, must give an empty
        // page and a 200.
        assertEquals(0, call(200, "GET", "/groups/errs/artifacts/e/versions?offset=1&limit=2147483647", null).get("versions").size());
        // a version added without a name takes the next number that no caller has named a version
        call(200, "POST", "/groups/errs/artifacts", "{}", "X-Registry-ArtifactId", "n", "X-Registry-ArtifactType", "JSON",
                "X-Registry-Version", "2", "Content-Type", "application/json");
        // Version "2" was named by the caller, so the next unnamed version skips it and becomes
        // "3".
        assertEquals("3", call(200, "POST", "/groups/errs/artifacts/n/versions", "{\"n\":2}").get("version").asText());
    }

    /**
     * Hashes the UTF-8 bytes with SHA-256 and formats the digest as 64 lower-case hex characters,
     * matching the hash the /ids/contentHashes lookup accepts.
     */
    static String sha256(String s) throws Exception {
        byte[] d = java.security.MessageDigest.getInstance("SHA-256").digest(s.getBytes("UTF-8"));
        return java.util.HexFormat.of().formatHex(d);
    }
}
