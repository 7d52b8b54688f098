/*
 * Gives every test in this JVM one shared registry and a thin HTTP layer over it. start sets the
 * port and H2 datasource system properties, boots the application, then records the base URL.
 * baseUrl, and through it request, calls start first, so any helper works without an explicit
 * start. request builds an HTTP/1.1 call from a method, a path, an optional body and flat header
 * pairs. requestJson, json and avro build on it for JSON bodies and Avro test schemas.
 */
package io.apicurio.registry;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import io.quarkus.runner.ApplicationImpl;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;

/**
 * Starts the registry once per test JVM through ApplicationImpl, on a free port and an in-memory database of the
 * stand-in, and sends requests to it.
 */
public final class RegistryTestSupport {

    /**
     * One client serves every request, pinned to HTTP/1.1 instead of the client's default HTTP/2
     * negotiation.
     */
    private static final HttpClient CLIENT = HttpClient.newBuilder().version(HttpClient.Version.HTTP_1_1).build();
    /**
     * Null until start has booted the application, so it also serves as the already-started flag.
     */
    private static String baseUrl;

    private RegistryTestSupport() {
    }

    /**
     * synchronized so concurrent callers boot the application at most once; the properties are set
     * before ApplicationImpl.start so the started application sees them.
     */
    public static synchronized void start() {
        if (baseUrl != null) {
            return;
        }
        int port = freePort();
        System.setProperty("quarkus.http.port", String.valueOf(port));
        // DB_CLOSE_DELAY=-1 keeps the in-memory H2 database alive while no connection is open, so
        // data persists between requests.
        System.setProperty("quarkus.datasource.jdbc.url", "jdbc:h2:mem:registry;MODE=MSSQLServer;DB_CLOSE_DELAY=-1");
        System.setProperty("quarkus.datasource.jdbc.driver", "org.h2.Driver");
        System.setProperty("quarkus.log.category.\"io.apicurio.registry.test.configured\".level", "DEBUG");
        new ApplicationImpl().start(new String[0]);
        // Set last, so a start that throws leaves baseUrl null and the next call tries again.
        baseUrl = "http://localhost:" + port;
    }

    public static String baseUrl() {
        start();
        return baseUrl;
    }

    /** Sends a request; body may be null, headers are name-value pairs. */
    public static HttpResponse<String> request(String method, String path, String body, String... headers) {
        HttpRequest.Builder builder = HttpRequest.newBuilder(URI.create(baseUrl() + path)).method(method,
                body == null ? HttpRequest.BodyPublishers.noBody() : HttpRequest.BodyPublishers.ofString(body));
        // Headers are read two at a time as name then value, so callers must pass an even count.
        for (int i = 0; i < headers.length; i += 2) {
            builder.header(headers[i], headers[i + 1]);
        }
        try {
            return CLIENT.send(builder.build(), HttpResponse.BodyHandlers.ofString());
        } catch (IOException | InterruptedException e) {
            // Checked failures are wrapped in an unchecked exception so test methods need not
            // declare them.
            throw new IllegalStateException(e);
        }
    }

    /** Sends JSON content. */
    public static HttpResponse<String> requestJson(String method, String path, String body) {
        return request(method, path, body, "Content-Type", "application/json");
    }

    public static JsonNode json(HttpResponse<String> response) throws IOException {
        return new ObjectMapper().readTree(response.body());
    }

    /** An Avro record schema with one string field. */
    public static String avro(String field) {
        return "{\"type\":\"record\",\"name\":\"R\",\"fields\":[{\"name\":\"" + field + "\",\"type\":\"string\"}]}";
    }

    /**
     * Binding port 0 lets the OS choose an unused port; the socket is closed before the number is
     * returned, so the port is only known to have been free at that moment.
     */
    public static int freePort() {
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
