/*
 * Exercises the v2 admin and system endpoints through the shared V2 helpers: global rules, logger
 * levels, role mappings, dynamic config properties, export and import of a zip, a one-time browser
 * download link, system info and limits, and the current user. call returns parsed JSON after
 * checking the status; req returns the raw response without checking it. Tests that change global
 * state restore it in finally blocks, so other tests sharing the registry are not affected.
 */
package io.apicurio.registry.rest.v2;

import static io.apicurio.registry.rest.v2.V2.*;
import static org.junit.jupiter.api.Assertions.*;

import java.net.http.HttpResponse;

import org.junit.jupiter.api.Test;

import com.fasterxml.jackson.databind.JsonNode;

class AdminResourceTest {

    private static final String JSON = "application/json";
    private static final String DELETION = "/admin/config/properties/registry.rest.artifact.deletion.enabled";

    @Test
    void globalRules() throws Exception {
        try {
            call(204, "POST", "/admin/rules", "{\"type\":\"COMPATIBILITY\",\"config\":\"FULL\"}", "Content-Type", JSON);
            assertEquals("[\"COMPATIBILITY\"]", call(200, "GET", "/admin/rules", null).toString());
            call(200, "PUT", "/admin/rules/COMPATIBILITY", "{\"config\":\"NONE\"}", "Content-Type", JSON);
            assertEquals("NONE", call(200, "GET", "/admin/rules/COMPATIBILITY", null).get("config").asText());
            call(409, "POST", "/admin/rules", "{\"type\":\"COMPATIBILITY\",\"config\":\"FULL\"}", "Content-Type", JSON);
            call(204, "DELETE", "/admin/rules/COMPATIBILITY", null);
            call(404, "GET", "/admin/rules/COMPATIBILITY", null);
        } finally {
            // req is used because it does not check the status, so clean-up still deletes every
            // global rule whatever state the failed test left behind.
            req("DELETE", "/admin/rules", null);
        }
    }

    @Test
    void loggerLevels() throws Exception {
        String p = "/admin/loggers/io.apicurio.registry.test.v2";
        assertEquals("DEBUG", call(200, "PUT", p, "{\"level\":\"DEBUG\"}", "Content-Type", JSON).get("level").asText());
        assertEquals("DEBUG", call(200, "GET", p, null).get("level").asText());
        assertTrue(call(200, "GET", "/admin/loggers", null).toString().contains("io.apicurio.registry.test.v2"));
        // Confirms that the change reached the runtime logger itself, not just the stored setting.
        // It compares against JBoss LogManager's DEBUG level.
        assertTrue(java.util.logging.Logger.getLogger("io.apicurio.registry.test.v2").isLoggable(org.jboss.logmanager.Level.DEBUG));
        // DELETE drops the override and returns the level that is now in effect.
        assertNotEquals("DEBUG", call(200, "DELETE", p, null).get("level").asText());
        // An unknown level name is rejected with 400.
        call(400, "PUT", p, "{\"level\":\"LOUD\"}", "Content-Type", JSON);
        String configured = "/admin/loggers/io.apicurio.registry.test.configured";
        call(200, "PUT", configured, "{\"level\":\"WARN\"}", "Content-Type", JSON);
        // Removing this logger's override falls back to a level set elsewhere, which the test
        // expects to be DEBUG, not the WARN set just before.
        assertEquals("DEBUG", call(200, "DELETE", configured, null).get("level").asText());
    }

    @Test
    void roleMappings() throws Exception {
        call(204, "POST", "/admin/roleMappings", "{\"principalId\":\"alice\",\"role\":\"DEVELOPER\",\"principalName\":\"Alice\"}",
                "Content-Type", JSON);
        assertEquals("DEVELOPER", call(200, "GET", "/admin/roleMappings/alice", null).get("role").asText());
        call(204, "PUT", "/admin/roleMappings/alice", "{\"role\":\"ADMIN\"}", "Content-Type", JSON);
        assertTrue(call(200, "GET", "/admin/roleMappings", null).toString().contains("\"role\":\"ADMIN\""));
        // Adding a mapping for a principal that already has one is a conflict.
        call(409, "POST", "/admin/roleMappings", "{\"principalId\":\"alice\",\"role\":\"ADMIN\"}", "Content-Type", JSON);
        call(204, "DELETE", "/admin/roleMappings/alice", null);
        call(404, "GET", "/admin/roleMappings/alice", null);
    }

    @Test
    void dynamicConfigProperties() throws Exception {
        assertTrue(call(200, "GET", "/admin/config/properties", null).toString().contains("registry.rest.artifact.deletion.enabled"));
        // Recorded so the test can check that the reset in finally restores it.
        String initial = call(200, "GET", DELETION, null).get("value").asText();
        try {
            call(204, "PUT", DELETION, "{\"value\":\"false\"}", "Content-Type", JSON);
            assertEquals("false", call(200, "GET", DELETION, null).get("value").asText());
            create("dyncfg", "keep", "JSON", "{}");
            // With deletion turned off, deleting an artifact answers 405 with a JSON error body.
            assertEquals(405, call(405, "DELETE", "/groups/dyncfg/artifacts/keep", null).get("error_code").asInt());
            // Only boolean text is accepted for this property.
            call(400, "PUT", DELETION, "{\"value\":\"maybe\"}", "Content-Type", JSON);
        } finally {
            // DELETE removes the override, so the next read must match the value read at the
            // start.
            call(204, "DELETE", DELETION, null);
        }
        assertEquals(initial, call(200, "GET", DELETION, null).get("value").asText());
        call(404, "GET", "/admin/config/properties/no.such.property", null);
        call(404, "PUT", "/admin/config/properties/no.such.property", "{\"value\":\"1\"}", "Content-Type", JSON);
    }

    @Test
    void exportThenImportIntoEmptiedStore() throws Exception {
        JsonNode one = create("export", "a1", "JSON", "{\"e\":1}");
        // a1 now has two versions; the import must keep both.
        call(200, "PUT", "/groups/export/artifacts/a1", "{\"e\":2}", "Content-Type", JSON);
        create("export", "a2", "AVRO", AVRO);
        HttpResponse<byte[]> zip = bytes("GET", API + "/admin/export", null, null);
        assertEquals(200, zip.statusCode());
        assertEquals("application/zip", zip.headers().firstValue("Content-Type").orElse(""));

        // Deletes the artifacts of every group up to 10000 rows, so the import runs against an
        // empty store. req ignores the status, because a group with two artifacts comes up twice
        // and its second delete finds nothing.
        for (JsonNode a : call(200, "GET", "/search/artifacts?limit=10000", null).get("artifacts")) {
            req("DELETE", "/groups/" + a.get("groupId").asText() + "/artifacts", null);
        }
        assertEquals(0, call(200, "GET", "/search/artifacts", null).get("count").asInt());

        assertEquals(204, bytes("POST", API + "/admin/import", zip.body(), "application/zip").statusCode());
        assertEquals(2, call(200, "GET", "/groups/export/artifacts", null).get("count").asInt());
        assertEquals(2, call(200, "GET", "/groups/export/artifacts/a1/versions", null).get("count").asInt());
        // Global ids survive the round trip: version 1's id still returns version 1's content.
        assertEquals("{\"e\":1}", req("GET", "/ids/globalIds/" + one.get("globalId").asLong(), null).body());
        assertEquals(AVRO, req("GET", "/groups/export/artifacts/a2", null).body());

        // no zip, and a zip whose content id is already taken by other content, are refused
        assertEquals(400, bytes("POST", API + "/admin/import", "hello".getBytes(), "application/zip").statusCode());
        // Builds a zip whose contents.json reuses a1's content id with a different hash, which the
        // import must refuse.
        java.io.ByteArrayOutputStream clash = new java.io.ByteArrayOutputStream();
        try (java.util.zip.ZipOutputStream out = new java.util.zip.ZipOutputStream(clash)) {
            out.putNextEntry(new java.util.zip.ZipEntry("contents.json"));
            out.write(("[{\"contentid\":" + one.get("contentId").asLong() + ",\"contenthash\":\"other\",\"content\":\"e30=\"}]").getBytes());
        }
        assertEquals(400, bytes("POST", API + "/admin/import", clash.toByteArray(), "application/zip").statusCode());
    }

    @Test
    void exportForBrowserIsDownloadedOnce() throws Exception {
        create("export2", "b", "JSON", "{\"b\":1}");
        // With forBrowser=true, the answer is a JSON reference holding a download id and an href,
        // not the zip itself.
        JsonNode ref = call(200, "GET", "/admin/export?forBrowser=true", null);
        assertEquals(API + "/downloads/" + ref.get("downloadId").asText(), ref.get("href").asText());
        HttpResponse<byte[]> zip = bytes("GET", ref.get("href").asText(), null, null);
        assertEquals(200, zip.statusCode());
        // The first two bytes of a zip stream are 'P' and 'K'.
        assertEquals('P', zip.body()[0]);
        assertEquals('K', zip.body()[1]);
        // A download link works only once; the second fetch is 404.
        assertEquals(404, bytes("GET", ref.get("href").asText(), null, null).statusCode());
        // X-Forwarded-Prefix is put in front of the href, so links work behind a proxy that adds
        // "/reg".
        assertTrue(call(200, "GET", "/admin/export?forBrowser=true", null, "X-Forwarded-Prefix", "/reg").get("href").asText()
                .startsWith("/reg/apis/registry/v2/downloads/"));
    }

    @Test
    void systemInfoLimitsAndCurrentUser() throws Exception {
        JsonNode info = call(200, "GET", "/system/info", null);
        // /proc/self/fd lists this process's open file descriptors, so its size before and after
        // 50 calls shows whether requests leave files open.
        int files = new java.io.File("/proc/self/fd").list().length;
        for (int i = 0; i < 50; i++) {
            call(200, "GET", "/system/info", null);
        }
        // Fewer than 25 new descriptors after 50 calls allows for unrelated activity while still
        // catching one leak per call.
        assertTrue(new java.io.File("/proc/self/fd").list().length - files < 25, "files left open");
        assertFalse(info.path("name").asText().isEmpty());
        assertTrue(info.has("version") && info.has("builtOn"), info.toString());
        // -1 means no limit is configured.
        assertEquals(-1, call(200, "GET", "/system/limits", null).get("maxTotalSchemasCount").asLong());
        JsonNode me = call(200, "GET", "/users/me", null);
        assertEquals("anonymous", me.get("username").asText());
        // Without authentication, the caller is reported as anonymous with admin rights.
        assertTrue(me.get("admin").asBoolean());
    }
}
