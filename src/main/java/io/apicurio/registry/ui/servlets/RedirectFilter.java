/*
 * Answers three paths with a redirect and passes all others down the chain unchanged.
 */
package io.apicurio.registry.ui.servlets;

import jakarta.servlet.Filter;
import jakarta.servlet.FilterChain;
import jakarta.servlet.ServletException;
import jakarta.servlet.ServletRequest;
import jakarta.servlet.ServletResponse;
import jakarta.servlet.http.HttpServletRequest;
import jakarta.servlet.http.HttpServletResponse;

import java.io.IOException;

/**
 * Sends the server root (and /ui) to the console at /ui/ (behind a proxy, under its X-Forwarded-Prefix).
 */
public class RedirectFilter implements Filter {

    @Override
    public void doFilter(ServletRequest request, ServletResponse response, FilterChain chain)
            throws IOException, ServletException {
        HttpServletRequest req = (HttpServletRequest) request;
        String path = req.getRequestURI().substring(req.getContextPath().length());
        // An empty path is a request for the context path itself with no trailing slash. /ui/ is
        // not matched, so the console page is served there rather than redirected again.
        if (path.isEmpty() || path.equals("/") || path.equals("/ui")) {
            ((HttpServletResponse) response).sendRedirect(BaseHrefFilter.consolePath(req));
            return;
        }
        chain.doFilter(request, response);
    }
}
