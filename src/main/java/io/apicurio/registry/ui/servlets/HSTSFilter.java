/*
 * Puts a Strict-Transport-Security header on every response that passes through, then hands on to
 * the rest of the chain.
 */
package io.apicurio.registry.ui.servlets;

import jakarta.servlet.Filter;
import jakarta.servlet.FilterChain;
import jakarta.servlet.ServletException;
import jakarta.servlet.ServletRequest;
import jakarta.servlet.ServletResponse;
import jakarta.servlet.http.HttpServletResponse;

import java.io.IOException;

/**
 * Adds the Strict-Transport-Security header to every answer.
 */
public class HSTSFilter implements Filter {

    @Override
    public void doFilter(ServletRequest request, ServletResponse response, FilterChain chain)
            throws IOException, ServletException {
        ((HttpServletResponse) response).setHeader("Strict-Transport-Security", "max-age=31536000; includeSubDomains");
        // The max-age of 31536000 seconds is 365 days; the header is set before the chain runs,
        // while the response cannot yet be committed.
        chain.doFilter(request, response);
    }
}
