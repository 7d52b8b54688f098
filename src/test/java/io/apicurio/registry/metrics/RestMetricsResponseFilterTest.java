/*
 * Checks that REST calls appear in the /metrics text output as a timer and a counter, each
 * labelled with method, path and status. It also checks that
 * RestMetricsResponseFilter.pathTemplate joins a class-level @Path and a method-level @Path into
 * one template.
 */
package io.apicurio.registry.metrics;

import io.apicurio.registry.RegistryTestSupport;
import jakarta.ws.rs.Path;
import org.junit.jupiter.api.Test;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

class RestMetricsResponseFilterTest {

    @Test
    void metricsShowRestRequestCounts() throws Exception {
        RegistryTestSupport.start();
        for (int i = 0; i < 3; i++) {
            assertEquals(200, RegistryTestSupport.request("GET", "/apis/registry/v2/system/info", null).statusCode());
        }
        String metrics = RegistryTestSupport.request("GET", "/metrics", null).body();
        // Each lookahead needs one label somewhere inside the braces, so the three labels may come
        // in any order. Group 1 captures the sample value, which may appear as 3.0 or in E
        // notation.
        String tags = "\\{(?=[^}]*method=\"GET\")(?=[^}]*path=\"/apis/registry/v2/system/info\")(?=[^}]*status=\"200\")[^}]*} ([0-9.E]+)";
        for (String name : new String[] { "rest_requests_seconds_count", "rest_requests_count_total" }) {
            Matcher m = Pattern.compile(name + tags).matcher(metrics);
            assertTrue(m.find(), name + " missing in:\n" + metrics);
            // At least 3, not exactly 3, because other tests in the same JVM may also call this
            // endpoint.
            assertTrue(Double.parseDouble(m.group(1)) >= 3, m.group());
        }
        assertTrue(metrics.contains("rest_requests_seconds_sum{"));
    }

    @Path("/apis/x/")
    interface Api {
        @Path("/items/{id}")
        String item(String id);

        String root();
    }

    static class ApiImpl implements Api {
        public String item(String id) { return id; }
        public String root() { return ""; }
    }

    @Test
    void pathTemplateComesFromClassAndMethodPaths() throws Exception {
        // "/apis/x/" joined with "/items/{id}" must give a single slash between the two parts.
        assertEquals("/apis/x/items/{id}", RestMetricsResponseFilter.pathTemplate(ApiImpl.class, ApiImpl.class.getMethod("item", String.class)));
        // root() has no @Path, so the template is the class path alone, with its trailing slash
        // dropped.
        assertEquals("/apis/x", RestMetricsResponseFilter.pathTemplate(ApiImpl.class, ApiImpl.class.getMethod("root")));
        // With no resource class and no method, the template falls back to "unknown".
        assertEquals("unknown", RestMetricsResponseFilter.pathTemplate(null, null));
    }
}
