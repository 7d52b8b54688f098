/*
 * Checks the API documentation served by the shared test registry, which is started once before
 * the tests. The /apis index, with or without a trailing slash, must link every API path. An API
 * path must answer a ReDoc page that loads the bundled ReDoc script and points at that API's
 * OpenAPI document.
 */
package io.apicurio.registry.ui;

import io.apicurio.registry.RegistryTestSupport;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import java.net.http.HttpResponse;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

/** J7: the list of APIs and a ReDoc page per API. */
class ApiDocsTest {

    @BeforeAll
    static void start() {
        RegistryTestSupport.start();
    }

    @Test
    void listsTheApis() throws Exception {
        for (String path : new String[] { "/apis", "/apis/" }) {
            HttpResponse<String> list = RegistryTestSupport.request("GET", path, null);
            assertEquals(200, list.statusCode());
            for (String api : new String[] { "registry/v2", "registry/v1", "ccompat/v6", "ccompat/v7", "ibmcompat/v1", "cncf/v0" }) {
                assertTrue(list.body().contains("href=\"/apis/" + api + "\""), api);
            }
        }
    }

    @Test
    void apiPathsAnswerReDocPages() throws Exception {
        // The second path ends in a slash, which must not end up in the spec URL.
        String[][] cases = { { "/apis/registry/v2", "registry/v2" }, { "/apis/ccompat/v7/", "ccompat/v7" } };
        for (String[] c : cases) {
            HttpResponse<String> page = RegistryTestSupport.request("GET", c[0], null);
            assertEquals(200, page.statusCode(), c[0]);
            assertTrue(page.body().contains("<redoc spec-url=\"/api-specifications/" + c[1] + "/openapi.json\">"), c[0]);
            assertTrue(page.body().contains("/resources/js/redoc.standalone.js"), c[0]);
        }
        HttpResponse<String> redoc = RegistryTestSupport.request("GET", "/resources/js/redoc.standalone.js", null);
        assertEquals(200, redoc.statusCode());
        // The size check shows that the bundled script itself is served, not a short placeholder
        // or error page.
        assertTrue(redoc.body().length() > 100_000);
        assertEquals(200, RegistryTestSupport.request("GET", "/resources/css/apidocs.css", null).statusCode());
    }
}
