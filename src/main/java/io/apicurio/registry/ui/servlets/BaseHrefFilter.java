/*
 * Rewrites the base tag of console HTML so that relative links resolve under the console's public
 * path. doFilter runs the request through an HtmlCapture wrapper, which buffers output started
 * while the content type is text/html and drops its length. After the chain returns, doFilter
 * replaces BASE_HREF in the buffered text and writes the result, with its new length, to the real
 * response. The other console filters and servlets use prefix and consolePath to build paths as
 * the browser sees them.
 */
package io.apicurio.registry.ui.servlets;

import jakarta.servlet.Filter;
import jakarta.servlet.FilterChain;
import jakarta.servlet.ServletException;
import jakarta.servlet.ServletOutputStream;
import jakarta.servlet.ServletRequest;
import jakarta.servlet.ServletResponse;
import jakarta.servlet.WriteListener;
import jakarta.servlet.http.HttpServletRequest;
import jakarta.servlet.http.HttpServletResponse;
import jakarta.servlet.http.HttpServletResponseWrapper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;

/**
 * Sets the base href of the console page to where the console is served: /ui/, or behind a proxy the
 * X-Forwarded-Prefix followed by /ui/. HTML answers are held back and rewritten; others pass unchanged.
 */
public class BaseHrefFilter implements Filter {

    /**
     * Only this exact tag is replaced; a page whose base tag differs in spacing or quotes is sent
     * with its bytes unchanged.
     */
    static final String BASE_HREF = "<base href=\"/\">";

    @Override
    public void doFilter(ServletRequest request, ServletResponse response, FilterChain chain)
            throws IOException, ServletException {
        HttpServletRequest req = (HttpServletRequest) request;
        HttpServletResponse resp = (HttpServletResponse) response;
        HtmlCapture capture = new HtmlCapture(resp);
        String path = req.getRequestURI().substring(req.getContextPath().length());
        if (path.equals("/ui/") || path.equals("/ui/index.html")) {
            // The default servlet writes files past any response wrapper, so the page itself is
            // written by ReactAppServlet here.
            req.getServletContext().getNamedDispatcher("ReactAppServlet").forward(req, capture);
        } else {
            chain.doFilter(req, capture);
        }
        // captured is set only if the wrapper took an HTML stream; for other answers the output
        // already went to the client, so nothing is left to do.
        if (capture.captured) {
            // Text written through the wrapper's PrintWriter sits in its encoder until flushed, so
            // the flush must come before the buffer is read.
            capture.getWriter().flush();
            String page = capture.buffer.toString(StandardCharsets.UTF_8)
                    .replace(BASE_HREF, "<base href=\"" + consolePath(req) + "\">");
            byte[] bytes = page.getBytes(StandardCharsets.UTF_8);
            // The length is set here because the wrapper dropped the servlet's; it counts bytes
            // after the rewrite, e.g. with no prefix the href grows from / to /ui/, three bytes
            // more.
            resp.setContentLength(bytes.length);
            resp.getOutputStream().write(bytes);
        }
    }

    /** Where the console is served, as seen by the browser. */
    static String consolePath(HttpServletRequest req) {
        return prefix(req) + "/ui/";
    }

    /** Where the server root is, as seen by the browser: behind a proxy its X-Forwarded-Prefix, without a trailing slash. */
    public static String prefix(HttpServletRequest req) {
        String prefix = req.getHeader("X-Forwarded-Prefix");
        // The header is used only if it holds nothing but word characters, slashes, dots, tildes
        // and hyphens; otherwise, or if it is absent, the context path is used. An empty header
        // passes the check and gives an empty prefix.
        if (prefix == null || !prefix.matches("[\\w/.~-]*")) {
            prefix = req.getContextPath();
        }
        // Example: a header of /registry/ becomes /registry, so consolePath gives /registry/ui/
        // with no doubled slash.
        if (prefix.endsWith("/")) {
            prefix = prefix.substring(0, prefix.length() - 1);
        }
        return prefix;
    }

    /** Holds back what is written as text/html; anything else goes straight to the response. */
    static class HtmlCapture extends HttpServletResponseWrapper {
        final ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        /**
         * Once true it stays true, so later calls to getOutputStream or getWriter keep going to
         * the buffer even if the content type changes.
         */
        boolean captured;
        private ServletOutputStream out;
        private PrintWriter writer;

        HtmlCapture(HttpServletResponse response) {
            super(response);
        }

        private boolean html() {
            return getContentType() != null && getContentType().startsWith("text/html");
        }

        @Override
        public ServletOutputStream getOutputStream() throws IOException {
            // The content type must be set before the stream is first asked for; a servlet that
            // takes the stream first and sets text/html later writes straight to the client.
            if (!html() && !captured) {
                return super.getOutputStream();
            }
            captured = true;
            if (out == null) {
                out = new ServletOutputStream() {
                    @Override
                    public void write(int b) {
                        buffer.write(b);
                    }

                    @Override
                    public void write(byte[] b, int off, int len) {
                        buffer.write(b, off, len);
                    }

                    @Override
                    public boolean isReady() {
                        return true;
                    }

                    @Override
                    public void setWriteListener(WriteListener listener) {
                    }
                };
            }
            return out;
        }

        @Override
        public PrintWriter getWriter() throws IOException {
            if (!html() && !captured) {
                return super.getWriter();
            }
            if (writer == null) {
                writer = new PrintWriter(new OutputStreamWriter(getOutputStream(), StandardCharsets.UTF_8));
            }
            return writer;
        }

        @Override
        public void setContentLength(int len) {
            // For HTML the servlet's length would be wrong after the rewrite, so it is dropped
            // here; doFilter sets the real one.
            if (!html()) {
                super.setContentLength(len);
            }
        }

        @Override
        public void setContentLengthLong(long len) {
            if (!html()) {
                super.setContentLengthLong(len);
            }
        }

        @Override
        public void flushBuffer() throws IOException {
            // A captured answer is flushed into the buffer only; nothing reaches the client until
            // doFilter writes the rewritten page.
            if (captured) {
                getWriter().flush();
            } else {
                super.flushBuffer();
            }
        }
    }
}
