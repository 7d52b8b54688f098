/*
 * Chooses caching headers from the path alone, before the chain runs. PAGES is tested first and
 * wins over FINGERPRINTED. Both must match the whole path after the context path is removed.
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
import java.util.regex.Pattern;

/**
 * Pages and the console's config are never cached; the console's fingerprinted static files (a hash in
 * the name) are cached for a year. Everything else is left alone.
 */
public class ResourceCacheControlFilter implements Filter {

    /**
     * Covers console deep links such as /ui/rules/x, any .html file, the /apis listing and docs
     * paths such as /apis/registry/v2/.
     */
    private static final Pattern PAGES = Pattern.compile(
            "/ui/?|/ui/config\\.js|/ui/(artifacts|rules|roles|settings)(/.*)?|.*\\.html|/apis/?|/apis/[a-z]+/v\\d+/?");
    /**
     * Example: /ui/assets/main.1a2b3c4d.js matches, since it has eight or more lowercase hex
     * digits just before the extension; /ui/main.js does not.
     */
    private static final Pattern FINGERPRINTED = Pattern.compile(
            "/ui/(.*/)?([^/]*\\.)?[0-9a-f]{8,}\\.(js|css|woff2?|ttf|svg|png|jpe?g)");

    @Override
    public void doFilter(ServletRequest request, ServletResponse response, FilterChain chain)
            throws IOException, ServletException {
        HttpServletRequest req = (HttpServletRequest) request;
        HttpServletResponse resp = (HttpServletResponse) response;
        String path = req.getRequestURI().substring(req.getContextPath().length());
        if (PAGES.matcher(path).matches()) {
            resp.setHeader("Cache-Control", "no-cache, no-store, must-revalidate");
            resp.setHeader("Pragma", "no-cache");
            resp.setHeader("Expires", "0");
        } else if (FINGERPRINTED.matcher(path).matches()) {
            resp.setHeader("Cache-Control", "public, max-age=31536000, immutable");
        }
        chain.doFilter(request, response);
    }
}
