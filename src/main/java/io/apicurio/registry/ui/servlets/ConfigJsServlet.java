/*
 * Builds the console's settings on each request and sends them as a JavaScript assignment to
 * window.RegistryConfig. The API base URL is made from the request's scheme, its Host header and
 * BaseHrefFilter.prefix, so it follows the address the browser used. The auth fields come from
 * MicroProfile Config.
 */
package io.apicurio.registry.ui.servlets;

import com.fasterxml.jackson.databind.ObjectMapper;
import jakarta.servlet.http.HttpServlet;
import jakarta.servlet.http.HttpServletRequest;
import jakarta.servlet.http.HttpServletResponse;
import org.eclipse.microprofile.config.Config;
import org.eclipse.microprofile.config.ConfigProvider;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The console's settings as a script: sets the global RegistryConfig object, taken from the running config.
 */
public class ConfigJsServlet extends HttpServlet {

    private static final ObjectMapper MAPPER = new ObjectMapper();

    @Override
    protected void doGet(HttpServletRequest req, HttpServletResponse resp) throws IOException {
        Config config = ConfigProvider.getConfig();
        String host = req.getHeader("Host");
        if (host == null) {
            // Without a Host header, the server's own name and port are used instead.
            host = req.getServerName() + ":" + req.getServerPort();
        }
        String server = req.getScheme() + "://" + host + BaseHrefFilter.prefix(req);

        Map<String, Object> apis = new LinkedHashMap<>();
        apis.put("url", server + "/apis/registry/v2");
        Map<String, Object> ui = new LinkedHashMap<>();
        ui.put("contextPath", BaseHrefFilter.consolePath(req));
        Map<String, Object> auth = new LinkedHashMap<>();
        // Auth is off unless registry.auth.enabled is true; only then are type, url and clientId
        // added, and a missing auth-server-url is written as null.
        boolean enabled = config.getOptionalValue("registry.auth.enabled", Boolean.class).orElse(false);
        auth.put("enabled", enabled);
        if (enabled) {
            auth.put("type", "oidc");
            auth.put("url", config.getOptionalValue("quarkus.oidc.auth-server-url", String.class).orElse(null));
            auth.put("clientId", config.getOptionalValue("registry.ui.auth.oidc.client-id", String.class).orElse("registry-ui"));
        }
        Map<String, Object> settings = new LinkedHashMap<>();
        settings.put("artifacts", apis);
        settings.put("ui", ui);
        settings.put("auth", auth);

        resp.setContentType("application/javascript;charset=UTF-8");
        // LinkedHashMap keeps insertion order, so the keys appear in the script in the order they
        // were put.
        resp.getWriter().write("window.RegistryConfig = " + MAPPER.writerWithDefaultPrettyPrinter().writeValueAsString(settings) + ";\n");
    }
}
