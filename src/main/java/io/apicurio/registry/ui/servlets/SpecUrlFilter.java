package io.apicurio.registry.ui.servlets;

import jakarta.servlet.Filter;
import jakarta.servlet.FilterChain;
import jakarta.servlet.ServletException;
import jakarta.servlet.ServletRequest;
import jakarta.servlet.ServletResponse;
import jakarta.servlet.http.HttpServletRequest;

import java.io.IOException;

/**
 * On an API's docs path (/apis/{api}/{version}, with or without the slash) tells ApiDocsServlet, through a
 * request attribute, where that API's spec is: /api-specifications/{api}/{version}/openapi.json.
 */
public class SpecUrlFilter implements Filter {

    public static final String SPEC_URL = "specUrl";

    @Override
    public void doFilter(ServletRequest request, ServletResponse response, FilterChain chain)
            throws IOException, ServletException {
        HttpServletRequest req = (HttpServletRequest) request;
        String path = req.getRequestURI().substring(req.getContextPath().length());
        if (path.endsWith("/")) {
            path = path.substring(0, path.length() - 1);
        }
        if (path.startsWith("/apis/")) {
            req.setAttribute(SPEC_URL, req.getContextPath() + "/api-specifications/" + path.substring("/apis/".length()) + "/openapi.json");
        }
        chain.doFilter(request, response);
    }
}
