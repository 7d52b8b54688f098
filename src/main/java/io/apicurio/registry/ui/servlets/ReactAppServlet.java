package io.apicurio.registry.ui.servlets;

import jakarta.servlet.http.HttpServlet;
import jakarta.servlet.http.HttpServletRequest;
import jakarta.servlet.http.HttpServletResponse;

import java.io.IOException;
import java.io.InputStream;

/**
 * Answers the console's own paths (deep links such as /ui/artifacts/...) with the console page, so the
 * page can be opened at any of them.
 */
public class ReactAppServlet extends HttpServlet {

    @Override
    protected void doGet(HttpServletRequest req, HttpServletResponse resp) throws IOException {
        resp.setContentType("text/html;charset=UTF-8");
        resp.getOutputStream().write(resource("ui/index.html"));
    }

    /** A static file under META-INF/resources/ on the classpath. */
    static byte[] resource(String name) throws IOException {
        try (InputStream in = ReactAppServlet.class.getClassLoader().getResourceAsStream("META-INF/resources/" + name)) {
            if (in == null) {
                throw new IOException("Missing resource " + name);
            }
            return in.readAllBytes();
        }
    }
}
