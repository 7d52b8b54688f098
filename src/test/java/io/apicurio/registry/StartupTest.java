/*
 * Checks the registry's start-up behaviour from outside. Health, metrics and the form-login path
 * are checked against the shared in-process registry. Starting, stopping, the build-time config
 * check and OIDC authentication are checked against separate JVMs launched from the test class
 * path through the Registry helper. Each Registry gathers its child's combined output on a daemon
 * thread, and tests poll that text with awaitLog around their requests. The authentication test
 * also launches an OIDC server process, takes a token from it and uses that token against the
 * registry.
 */
package io.apicurio.registry;

import org.junit.jupiter.api.Test;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * The start-up layer's jobs: start and stop (J1), the build-time config check (J2), health (J3), metrics (J4) and
 * the HTTP security chain (J5). The in-process registry is the one RegistryTestSupport starts; the others run as
 * processes of their own, started the way the README starts the registry.
 */
class StartupTest {

    /**
     * Used for the child-process registries, which RegistryTestSupport.request cannot reach
     * because it always prefixes its own base URL.
     */
    private static final HttpClient CLIENT = HttpClient.newBuilder().version(HttpClient.Version.HTTP_1_1).build();

    @Test
    void startsListensAndStopsOnSigterm() throws Exception {
        int port = RegistryTestSupport.freePort();
        // a datasource that points at nothing: the registry still starts, and readiness is DOWN
        Registry registry = new Registry(port, "-Dquarkus.datasource.jdbc.url=jdbc:h2:tcp://localhost:1/none;MODE=MSSQLServer");
        assertTrue(registry.awaitLog("Listening on: http://0.0.0.0:" + port), registry.log());
        // Nothing is expected to listen on port 1, so the database readiness check fails and
        // readiness answers 503 DOWN.
        HttpResponse<String> ready = get("http://localhost:" + port + "/health/ready");
        assertEquals(503, ready.statusCode());
        assertTrue(ready.body().contains("\"status\": \"DOWN\""), ready.body());
        // SIGTERM through the handle, which, unlike Process.destroy, leaves the output stream open
        registry.process.toHandle().destroy();
        // waitFor returns false if the process is still running after 30 seconds, which fails the
        // test.
        assertTrue(registry.process.waitFor(30, TimeUnit.SECONDS));
        // The reader keeps collecting after exit because the stream was left open, so the shutdown
        // line can still arrive.
        assertTrue(registry.awaitLog("stopped in"), registry.log());
        // A run with default settings must not report any build-time property mismatch.
        assertFalse(registry.log().contains("Build time property cannot be changed"), registry.log());
    }

    @Test
    void changedBuildTimePropertyFailsTheStartWhenAskedTo() throws Exception {
        Registry registry = new Registry(RegistryTestSupport.freePort(), "-Dquarkus.http.non-application-root-path=/q",
                "-Dquarkus.configuration.build-time-mismatch-at-runtime=fail");
        // With the mismatch mode set to fail, the process must exit on its own within 60 seconds,
        // and a non-zero exit code marks the failed start.
        assertTrue(registry.process.waitFor(60, TimeUnit.SECONDS));
        assertNotEquals(0, registry.process.exitValue());
        // The log names the changed property together with its runtime value.
        assertTrue(registry.awaitLog("quarkus.http.non-application-root-path is set to '/q'"), registry.log());
        assertTrue(registry.log().contains("Build time property cannot be changed at runtime"), registry.log());
    }

    @Test
    void healthAnswersThroughEachHandler() {
        // Each path is a separate health handler that must answer 200 UP; /health/ready is checked
        // separately because it includes the database check.
        for (String path : List.of("/health", "/health/live", "/health/started", "/health/well", "/health/group", "/health/group/x")) {
            HttpResponse<String> response = RegistryTestSupport.request("GET", path, null);
            assertEquals(200, response.statusCode(), path);
            assertTrue(response.body().contains("\"status\": \"UP\""), path + response.body());
        }
        HttpResponse<String> ready = RegistryTestSupport.request("GET", "/health/ready", null);
        assertEquals(200, ready.statusCode());
        // The shared registry's in-memory H2 database lets the database check pass, unlike the
        // unreachable database in the SIGTERM test.
        assertTrue(ready.body().contains("Database connections health check"), ready.body());
    }

    @Test
    void metricsShowJvmAndDatasource() {
        HttpResponse<String> response = RegistryTestSupport.request("GET", "/metrics", null);
        assertEquals(200, response.statusCode());
        // The jvm_ and agroal_ series show that both JVM and connection-pool meters are
        // registered.
        assertTrue(response.body().contains("jvm_memory_used_bytes"), response.body());
        assertTrue(response.body().contains("agroal_active_count"), response.body());
    }

    @Test
    void securityCheckPassesThroughLazyAuthentication() {
        // Form credentials are posted to the form-login path without any prior session.
        HttpResponse<String> response = RegistryTestSupport.request("POST", "/j_security_check", "j_username=a&j_password=b",
                "Content-Type", "application/x-www-form-urlencoded");
        // nothing in the registry answers the form post: it is passed on, not refused
        assertEquals(404, response.statusCode());
    }

    @Test
    void authenticationOnRefusesWithoutValidTokenAndAdmitsTheStandInsClient() throws Exception {
        int oidcPort = RegistryTestSupport.freePort();
        // The OIDC server is a single Java source file run by the launcher in source mode, given
        // its port and a client id:secret pair.
        Process oidc = new ProcessBuilder(javaCommand(), "-cp", System.getProperty("java.class.path"), "stubs/oidc/OidcStandIn.java",
                String.valueOf(oidcPort), "tester:s3cret").redirectErrorStream(true).start();
        int port = RegistryTestSupport.freePort();
        // This registry has authentication on, CORS allowing one origin, OIDC pointed at the local
        // server's realm, and a database of its own.
        Registry registry = new Registry(port, "-Dregistry.auth.enabled=true", "-Dquarkus.http.cors=true",
                "-Dquarkus.http.cors.origins=http://example.org",
                "-Dquarkus.oidc.auth-server-url=http://localhost:" + oidcPort + "/realms/registry",
                "-Dquarkus.datasource.jdbc.url=jdbc:h2:mem:auth;MODE=MSSQLServer;DB_CLOSE_DELAY=-1");
        try {
            // Blocks until the OIDC process prints its first line, which must announce that it is
            // listening, before any token is requested.
            assertTrue(new BufferedReader(new InputStreamReader(oidc.getInputStream())).readLine().contains("listening"));
            assertTrue(registry.awaitLog("Listening on"), registry.log());
            String base = "http://localhost:" + port;
            // One request has no token and one has a malformed token; both must be refused with a
            // Bearer challenge and a JSON error body.
            for (HttpResponse<String> refused : List.of(get(base + "/apis/registry/v2/users/me"),
                    get(base + "/apis/ccompat/v7/subjects", "Authorization", "Bearer not.a.token"))) {
                assertEquals(401, refused.statusCode());
                assertEquals("Bearer", refused.headers().firstValue("WWW-Authenticate").orElse(null));
                assertTrue(refused.body().contains("\"error_code\":401"), refused.body());
            }
            // The refusals are counted in the metrics under status 401, and /metrics itself
            // answers without a token.
            assertTrue(get(base + "/metrics").body().contains("status=\"401\""));
            HttpResponse<String> token = CLIENT.send(HttpRequest.newBuilder(
                    URI.create("http://localhost:" + oidcPort + "/realms/registry/token"))
                    .header("Content-Type", "application/x-www-form-urlencoded")
                    .POST(HttpRequest.BodyPublishers.ofString("grant_type=client_credentials&client_id=tester&client_secret=s3cret"))
                    .build(), HttpResponse.BodyHandlers.ofString());
            // Takes the access_token value from the body with a regex rather than a JSON parser;
            // if the pattern does not match, replaceAll returns the whole body and the 200 check
            // below fails.
            String accessToken = token.body().replaceAll(".*\"access_token\":\"([^\"]+)\".*", "$1");
            HttpResponse<String> me = get(base + "/apis/registry/v2/users/me", "Authorization", "Bearer " + accessToken);
            assertEquals(200, me.statusCode());
            assertTrue(me.body().contains("\"username\":\"tester\""), me.body());
            HttpResponse<String> created = CLIENT.send(HttpRequest.newBuilder(URI.create(base + "/apis/registry/v2/groups/a1/artifacts"))
                    .header("Authorization", "Bearer " + accessToken).header("Content-Type", "application/json")
                    .header("X-Registry-ArtifactType", "JSON").POST(HttpRequest.BodyPublishers.ofString("{}")).build(),
                    HttpResponse.BodyHandlers.ofString());
            assertEquals(200, created.statusCode(), created.body());
            // The access-log line for the create must carry the token's user name.
            assertTrue(registry.awaitLog("result=200 user=tester remoteAddress="), registry.log());
            // /health stays reachable without a token while authentication is on.
            assertEquals(200, get(base + "/health").statusCode());
            // The UI config script must contain the OIDC realm URL.
            assertTrue(get(base + "/ui/config.js").body().contains("localhost:" + oidcPort + "/realms/registry"));
            // A CORS preflight from the allowed origin must come back with that origin echoed in
            // Access-Control-Allow-Origin.
            HttpResponse<String> preflight = CLIENT.send(HttpRequest.newBuilder(URI.create(base + "/apis/registry/v2/users/me"))
                    .method("OPTIONS", HttpRequest.BodyPublishers.noBody()).header("Origin", "http://example.org")
                    .header("Access-Control-Request-Method", "GET").build(), HttpResponse.BodyHandlers.ofString());
            assertEquals("http://example.org", preflight.headers().firstValue("Access-Control-Allow-Origin").orElse(null));
        } finally {
            // Both child processes are stopped even when an assertion fails, so no JVM outlives
            // the test.
            registry.process.destroy();
            oidc.destroy();
        }
    }

    /**
     * A header is added only when exactly one name-value pair is given; any other count adds no
     * header.
     */
    private static HttpResponse<String> get(String url, String... header) throws Exception {
        HttpRequest.Builder builder = HttpRequest.newBuilder(URI.create(url));
        if (header.length == 2) {
            builder.header(header[0], header[1]);
        }
        return CLIENT.send(builder.build(), HttpResponse.BodyHandlers.ofString());
    }

    private static String javaCommand() {
        // Launches the same JVM installation that runs the tests.
        return System.getProperty("java.home") + "/bin/java";
    }

    /** The registry started as a process through GeneratedMain, with its output collected. */
    private static final class Registry {
        /**
         * Kept visible so tests can wait for exit, read the exit code and send signals.
         */
        final Process process;
        /**
         * Shared between the reader thread and log callers; every access locks on the list itself.
         */
        private final List<String> lines = new ArrayList<>();

        Registry(int port, String... options) throws Exception {
            // The child gets the test class path, so it runs the same build, plus the port and a
            // default in-memory H2 datasource.
            List<String> command = new ArrayList<>(List.of(javaCommand(), "-cp", System.getProperty("java.class.path"),
                    "-Dquarkus.http.port=" + port, "-Dquarkus.datasource.jdbc.driver=org.h2.Driver",
                    "-Dquarkus.datasource.jdbc.url=jdbc:h2:mem:process;MODE=MSSQLServer;DB_CLOSE_DELAY=-1"));
            // Options come after the defaults, so a repeated -D such as the datasource URL
            // replaces the default, since the launcher keeps the last value given for a property.
            command.addAll(List.of(options));
            // The main class goes after all -D options, because the launcher treats everything
            // after it as program arguments.
            command.add("io.quarkus.runner.GeneratedMain");
            // Merging stderr into stdout lets one reader see all output and keeps the child from
            // blocking on a full, unread error pipe.
            process = new ProcessBuilder(command).redirectErrorStream(true).start();
            Thread reader = new Thread(() -> new BufferedReader(new InputStreamReader(process.getInputStream(),
                    StandardCharsets.UTF_8)).lines().forEach(line -> {
                        synchronized (lines) {
                            lines.add(line);
                        }
                    }));
            // A daemon thread, so a reader still blocked on an open stream does not keep the test
            // JVM alive.
            reader.setDaemon(true);
            reader.start();
        }

        /**
         * Polls every 100 ms up to 600 times, about 60 seconds, and rebuilds the whole log on each
         * pass; returns false on timeout.
         */
        boolean awaitLog(String text) throws InterruptedException {
            for (int i = 0; i < 600; i++) {
                if (log().contains(text)) {
                    return true;
                }
                Thread.sleep(100);
            }
            return false;
        }

        /**
         * Joins under the lock, so callers get a snapshot while the reader keeps appending.
         */
        String log() {
            synchronized (lines) {
                return String.join("\n", lines);
            }
        }
    }
}
