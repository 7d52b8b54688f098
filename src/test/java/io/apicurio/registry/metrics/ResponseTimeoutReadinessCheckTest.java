/*
 * Drives the registry over HTTP to show that the readiness report has a response-timeout check,
 * that the check turns DOWN after a request slower than a timeout set through system properties,
 * and that it turns UP again once the healthy period is set to zero. Those properties are global
 * to the JVM, and the registry is shared with other tests, so the second test resets both
 * properties and reads readiness once more in a finally block.
 */
package io.apicurio.registry.metrics;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import io.apicurio.registry.RegistryTestSupport;
import org.junit.jupiter.api.Test;

import java.net.http.HttpResponse;

import static org.junit.jupiter.api.Assertions.assertEquals;

class ResponseTimeoutReadinessCheckTest {

    private static final String PREFIX = "registry.metrics.ResponseTimeoutReadinessCheck.";

    /**
     * Walks the "checks" array of the readiness JSON and returns the status of the entry with this
     * check's name. When no entry matches, it returns the whole body after "missing: ", so a
     * failed assertion shows the report.
     */
    private static String checkStatus(HttpResponse<String> ready) throws Exception {
        for (JsonNode check : new ObjectMapper().readTree(ready.body()).get("checks")) {
            if (check.get("name").asText().equals("ResponseTimeoutReadinessCheck")) {
                return check.get("status").asText();
            }
        }
        return "missing: " + ready.body();
    }

    @Test
    void readinessListsResponseTimeoutCheckUp() throws Exception {
        RegistryTestSupport.start();
        RegistryTestSupport.request("GET", "/apis/registry/v2/system/info", null);
        HttpResponse<String> ready = RegistryTestSupport.request("GET", "/health/ready", null);
        assertEquals(200, ready.statusCode());
        assertEquals("UP", checkStatus(ready));
    }

    @Test
    void downAfterSlowResponseThenUpAfterHealthyPeriod() throws Exception {
        RegistryTestSupport.start();
        try {
            // A timeout of zero seconds makes the next request count as slow, whatever its real
            // duration.
            System.setProperty(PREFIX + "responseTimeoutSec", "0");
            RegistryTestSupport.request("GET", "/apis/registry/v2/system/info", null);
            // Cleared before the readiness request, so that request is judged against the normal
            // timeout and only the request above trips the check.
            System.clearProperty(PREFIX + "responseTimeoutSec");
            HttpResponse<String> ready = RegistryTestSupport.request("GET", "/health/ready", null);
            // A DOWN check makes the whole readiness endpoint answer 503, not only the single
            // entry.
            assertEquals(503, ready.statusCode());
            assertEquals("DOWN", checkStatus(ready));
            // With a healthy period of zero, the DOWN state lapses at once, so the very next
            // readiness read reports UP.
            System.setProperty(PREFIX + "healthyPeriodSec", "0");
            assertEquals("UP", checkStatus(RegistryTestSupport.request("GET", "/health/ready", null)));
        } finally {
            // Runs even when an assertion above failed.
            System.setProperty(PREFIX + "healthyPeriodSec", "0");
            RegistryTestSupport.request("GET", "/health/ready", null); // leaves the check UP for other tests
            System.clearProperty(PREFIX + "responseTimeoutSec");
            System.clearProperty(PREFIX + "healthyPeriodSec");
        }
        // After both properties are cleared, the check must stay UP.
        assertEquals("UP", checkStatus(RegistryTestSupport.request("GET", "/health/ready", null)));
    }
}
