/*
 * Checks the registry's audit log by capturing records from the java.util.logging logger named
 * audit. Before each test the registry is started and an in-memory handler is attached; the test
 * then sends requests, and the assertions count captured lines that contain given text. JUnit
 * builds a new instance per test, so each test starts with an empty list.
 */
package io.apicurio.common.apps.logging;

import io.apicurio.registry.RegistryTestSupport;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import static org.junit.jupiter.api.Assertions.assertEquals;

class HttpRequestsAuditFilterTest {

    private final List<String> lines = new CopyOnWriteArrayList<>();
    private final Handler handler = new Handler() {
        public void publish(LogRecord r) {
            // Records with parameters are formatted with String.format, so only %-style
            // placeholders are filled in.
            lines.add(r.getParameters() == null ? r.getMessage() : String.format(r.getMessage(), r.getParameters()));
        }
        public void flush() { }
        public void close() { }
    };

    @BeforeEach
    void capture() {
        RegistryTestSupport.start();
        Logger.getLogger("audit").addHandler(handler);
    }

    @AfterEach
    void release() {
        Logger.getLogger("audit").removeHandler(handler);
    }

    private List<String> linesFor(String text) {
        // A plain substring match: a line counts wherever the text appears in it.
        return lines.stream().filter(l -> l.contains(text)).toList();
    }

    @Test
    void createAndDeleteAreAuditedReadIsNot() throws Exception {
        String path = "/apis/registry/v2/groups/auditGroup/artifacts";
        assertEquals(200, RegistryTestSupport.request("POST", path, "{\"type\":\"string\"}",
                "X-Registry-ArtifactId", "audited", "X-Registry-ArtifactType", "AVRO", "Content-Type", "application/json").statusCode());
        assertEquals(200, RegistryTestSupport.request("GET", path + "/audited/meta", null).statusCode());
        assertEquals(204, RegistryTestSupport.request("DELETE", path + "/audited", null).statusCode());
        // Exactly one line each for the POST and the DELETE; the metadata read must leave no line
        // containing GET followed by a space.
        assertEquals(1, linesFor("\"POST " + path + "\" result=200").size(), lines.toString());
        assertEquals(1, linesFor("\"DELETE " + path + "/audited\" result=204").size(), lines.toString());
        assertEquals(0, linesFor("GET ").size(), lines.toString());
    }

    @Test
    void anonymousCallerIsNamedByForwardedAddressAndFailureIsAudited() throws Exception {
        RegistryTestSupport.request("DELETE", "/apis/registry/v2/groups/auditGroup/artifacts/missing", null,
                "X-Forwarded-For", "10.1.2.3");
        // The DELETE of a missing artifact must be logged with its 404 result, and both user and
        // remoteAddress must be the X-Forwarded-For value.
        List<String> found = linesFor("artifacts/missing\" result=404 user=10.1.2.3 remoteAddress=10.1.2.3");
        assertEquals(1, found.size(), lines.toString());
    }
}
