/*
 * Answers GET with an HTML page read from the classpath through ReactAppServlet.resource. That
 * page is either the fixed index for the listing path or the ReDoc template filled in with the
 * spec URL. Paths are compared after the context path is cut off.
 */
package io.apicurio.registry.ui.servlets;

import jakarta.servlet.http.HttpServlet;
import jakarta.servlet.http.HttpServletRequest;
import jakarta.servlet.http.HttpServletResponse;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * /apis lists the APIs; each API's path answers with a ReDoc page for the spec that SpecUrlFilter chose.
 */
public class ApiDocsServlet extends HttpServlet {

    @Override
    protected void doGet(HttpServletRequest req, HttpServletResponse resp) throws IOException {
        String path = req.getRequestURI().substring(req.getContextPath().length());
        String page;
        if (path.equals("/apis") || path.equals("/apis/")) {
            page = new String(ReactAppServlet.resource("apidocs/index.html"), StandardCharsets.UTF_8);
        } else {
            Object specUrl = req.getAttribute(SpecUrlFilter.SPEC_URL);
            // Without the attribute there is no spec to show, so the answer is 404.
            if (specUrl == null) {
                resp.sendError(HttpServletResponse.SC_NOT_FOUND);
                return;
            }
            page = new String(ReactAppServlet.resource("apidocs/apidocs.html"), StandardCharsets.UTF_8)
                    .replace("{{specUrl}}", specUrl.toString());
        }
        resp.setContentType("text/html;charset=UTF-8");
        resp.getWriter().write(page);
    }
}
