/*
 * Checks how the running registry serves the web console. The root redirects to /ui/, and each
 * console route returns the same page with a base href and no-cache and HSTS headers.
 * /ui/config.js hands the console its settings as a JavaScript assignment. Each of these is also
 * checked with an X-Forwarded-Prefix header, which the server must put in front of the redirect
 * target, the base href and the API URL.
 */
package io.apicurio.registry.ui;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import io.apicurio.registry.RegistryTestSupport;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import java.net.http.HttpResponse;
import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

/** J6: the console pages, their settings script and headers. */
class UiConsoleTest {

    @BeforeAll
    static void start() {
        RegistryTestSupport.start();
    }

    @Test
    void rootRedirectsToConsole() throws Exception {
        HttpResponse<String> root = RegistryTestSupport.request("GET", "/", null);
        assertEquals(302, root.statusCode());
        // Only the ending is checked, since the Location value may carry a scheme and host.
        assertTrue(root.headers().firstValue("Location").orElseThrow().endsWith("/ui/"));
        HttpResponse<String> proxied = RegistryTestSupport.request("GET", "/", null, "X-Forwarded-Prefix", "/reg");
        // The forwarded prefix goes in front of /ui/ in the redirect.
        assertTrue(proxied.headers().firstValue("Location").orElseThrow().endsWith("/reg/ui/"));
    }

    @Test
    void consolePagesHaveBaseHrefAndHeaders() throws Exception {
        // Each console route, including deep ones and one with a dot in its last segment, answers
        // 200 with the same console page.
        for (String path : List.of("/ui/", "/ui/artifacts/g1/a.b", "/ui/rules", "/ui/roles/", "/ui/settings")) {
            HttpResponse<String> page = RegistryTestSupport.request("GET", path, null);
            assertEquals(200, page.statusCode(), path);
            assertTrue(page.body().contains("<base href=\"/ui/\">"), path);
            assertEquals("no-cache, no-store, must-revalidate", page.headers().firstValue("Cache-Control").orElse(null), path);
            assertEquals("max-age=31536000; includeSubDomains",
                    page.headers().firstValue("Strict-Transport-Security").orElse(null), path);
        }
        // A prefix with a trailing slash still gives /reg/ui/, with no doubled slash.
        HttpResponse<String> proxied = RegistryTestSupport.request("GET", "/ui/artifacts", null, "X-Forwarded-Prefix", "/reg/");
        assertTrue(proxied.body().contains("<base href=\"/reg/ui/\">"));
    }

    @Test
    void configJsHandsOverSettings() throws Exception {
        HttpResponse<String> js = RegistryTestSupport.request("GET", "/ui/config.js", null);
        assertEquals(200, js.statusCode());
        assertTrue(js.headers().firstValue("Content-Type").orElseThrow().startsWith("application/javascript"));
        assertTrue(js.headers().firstValue("Cache-Control").orElseThrow().contains("no-store"));
        String body = js.body();
        assertTrue(body.startsWith("window.RegistryConfig = "));
        // The JSON object is cut from the first '{' to the last '}', which drops the
        // window.RegistryConfig assignment and anything after the object.
        JsonNode config = new ObjectMapper().readTree(body.substring(body.indexOf('{'), body.lastIndexOf('}') + 1));
        String port = RegistryTestSupport.baseUrl().substring(RegistryTestSupport.baseUrl().lastIndexOf(':'));
        // The host may be any name; only the port and the API path are fixed.
        assertTrue(config.at("/artifacts/url").asText().matches("http://[^/]+" + port + "/apis/registry/v2"));
        assertEquals("/ui/", config.at("/ui/contextPath").asText());
        assertFalse(config.at("/auth/enabled").asBoolean());
        String proxied = RegistryTestSupport.request("GET", "/ui/config.js", null, "X-Forwarded-Prefix", "/reg").body();
        // The closing quote checks that the URL ends right after /v2.
        assertTrue(proxied.contains(port + "/reg/apis/registry/v2\""), proxied);
    }
}
