/*
 * Helpers for the v2 REST tests. req starts the shared test registry if needed and sends to a path
 * below the v2 prefix, and call adds a status assertion and JSON parsing on top of req. create
 * uses call to add an artifact with a given id and type, and bytes sends raw byte bodies and reads
 * raw byte answers over HTTP/1.1.
 */
package io.apicurio.registry.rest.v2;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import io.apicurio.registry.RegistryTestSupport;

/** Small helpers for the v2 tests. */
final class V2 {
    static final String API = "/apis/registry/v2";
    static final ObjectMapper MAPPER = new ObjectMapper();
    static final String AVRO = "{\"type\":\"record\",\"name\":\"R\",\"fields\":[{\"name\":\"a\",\"type\":\"string\"}]}";

    private V2() {
    }

    /**
     * Headers follow as name, value pairs, the form every caller here uses.
     */
    static HttpResponse<String> req(String method, String path, String body, String... headers) throws Exception {
        RegistryTestSupport.start();
        return RegistryTestSupport.request(method, API + path, body, headers);
    }

    /** Sends and checks the status; returns the JSON answer (null when empty). */
    static JsonNode call(int status, String method, String path, String body, String... headers) throws Exception {
        HttpResponse<String> r = req(method, path, body, headers);
        // The failure message includes method, path and body, so a wrong status shows the server's
        // error text.
        assertEquals(status, r.statusCode(), method + " " + path + " -> " + r.body());
        // Answers with no body, such as 204, give null rather than being parsed.
        return r.body() == null || r.body().isEmpty() ? null : MAPPER.readTree(r.body());
    }

    static JsonNode create(String group, String id, String type, String content) throws Exception {
        // Content-Type is always application/json, which fits the JSON and Avro content the tests
        // pass.
        return call(200, "POST", "/groups/" + group + "/artifacts", content, "X-Registry-ArtifactId", id,
                "X-Registry-ArtifactType", type, "Content-Type", "application/json");
    }

    static HttpResponse<byte[]> bytes(String method, String path, byte[] body, String contentType) throws Exception {
        RegistryTestSupport.start();
        // Unlike req, this path is not prefixed with API, so callers give the full path after the
        // base URL.
        HttpRequest.Builder b = HttpRequest.newBuilder(URI.create(RegistryTestSupport.baseUrl() + path))
                .method(method, body == null ? HttpRequest.BodyPublishers.noBody() : HttpRequest.BodyPublishers.ofByteArray(body));
        if (contentType != null) {
            b.header("Content-Type", contentType);
        }
        return HttpClient.newBuilder().version(HttpClient.Version.HTTP_1_1).build().send(b.build(), HttpResponse.BodyHandlers.ofByteArray());
    }
}
