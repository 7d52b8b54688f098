package io.apicurio.registry.rest;

import io.apicurio.registry.storage.impl.sql.SqlRegistryStorage;
import jakarta.servlet.Filter;
import jakarta.servlet.FilterChain;
import jakarta.servlet.FilterConfig;
import jakarta.servlet.ServletException;
import jakarta.servlet.ServletRequest;
import jakarta.servlet.ServletResponse;
import jakarta.servlet.http.HttpServletRequest;
import jakarta.servlet.http.HttpServletResponse;
import org.eclipse.microprofile.config.ConfigProvider;
import org.jboss.logging.Logger;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Pattern;

/**
 * The registry application's filter on every request: at start it makes sure the storage is ready (the
 * schema is created when missing); on each request it answers 404 for the API paths that the setting
 * {@code registry.disable.apis} (comma-separated regular expressions) disables.
 */
public class RegistryApplicationServletFilter implements Filter {

    private List<Pattern> disabledApis;

    @Override
    public void init(FilterConfig filterConfig) {
        try {
            SqlRegistryStorage.getInstance();
        } catch (RuntimeException e) {
            // the registry still starts, with readiness DOWN, and retries at the first use of the storage
            Logger.getLogger(RegistryApplicationServletFilter.class).warn("The storage is not ready: " + e.getMessage());
        }
        String setting = ConfigProvider.getConfig().getOptionalValue("registry.disable.apis", String.class).orElse("");
        disabledApis = Arrays.stream(setting.split(",")).map(String::trim).filter(s -> !s.isEmpty())
                .map(Pattern::compile).toList();
    }

    @Override
    public void doFilter(ServletRequest request, ServletResponse response, FilterChain chain)
            throws IOException, ServletException {
        HttpServletRequest httpRequest = (HttpServletRequest) request;
        String path = httpRequest.getRequestURI().substring(httpRequest.getContextPath().length());
        if (disabledApis.stream().anyMatch(p -> p.matcher(path).matches())) {
            ((HttpServletResponse) response).sendError(HttpServletResponse.SC_NOT_FOUND);
            return;
        }
        chain.doFilter(request, response);
    }
}
