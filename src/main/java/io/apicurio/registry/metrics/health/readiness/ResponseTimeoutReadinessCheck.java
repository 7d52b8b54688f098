package io.apicurio.registry.metrics.health.readiness;

import jakarta.enterprise.context.ApplicationScoped;
import jakarta.ws.rs.container.ContainerRequestContext;
import jakarta.ws.rs.container.ContainerRequestFilter;
import jakarta.ws.rs.container.ContainerResponseContext;
import jakarta.ws.rs.container.ContainerResponseFilter;
import jakarta.ws.rs.ext.Provider;
import org.eclipse.microprofile.config.ConfigProvider;
import org.eclipse.microprofile.health.HealthCheck;
import org.eclipse.microprofile.health.HealthCheckResponse;
import org.eclipse.microprofile.health.Readiness;

/**
 * Measures the registry's REST response times (as a JAX-RS filter) and reports readiness (as a health
 * check): DOWN once a response took longer than {@code registry.metrics.ResponseTimeoutReadinessCheck.responseTimeoutSec},
 * UP again when no response was that slow for {@code registry.metrics.ResponseTimeoutReadinessCheck.healthyPeriodSec}.
 * RESTEasy and the bean container make separate instances, so the state is static.
 */
@Provider
@Readiness
@ApplicationScoped
public class ResponseTimeoutReadinessCheck implements HealthCheck, ContainerRequestFilter, ContainerResponseFilter {

    public static final String NAME = "ResponseTimeoutReadinessCheck";
    private static final String PREFIX = "registry.metrics.ResponseTimeoutReadinessCheck.";
    private static final String START = ResponseTimeoutReadinessCheck.class.getName() + ".start";

    /** When the last too slow response was seen (epoch millis), 0 when none since the check was last UP. */
    private static volatile long lastTimeout;

    @Override
    public void filter(ContainerRequestContext request) {
        request.setProperty(START, System.nanoTime());
    }

    @Override
    public void filter(ContainerRequestContext request, ContainerResponseContext response) {
        Object start = request.getProperty(START);
        if (start != null && System.nanoTime() - (Long) start > setting("responseTimeoutSec", 10) * 1_000_000_000L) {
            lastTimeout = System.currentTimeMillis();
        }
    }

    @Override
    public HealthCheckResponse call() {
        long last = lastTimeout;
        if (last != 0 && System.currentTimeMillis() - last >= setting("healthyPeriodSec", 60) * 1000L) {
            lastTimeout = last = 0;
        }
        return HealthCheckResponse.named(NAME).status(last == 0)
                .withData("responseTimeoutSec", setting("responseTimeoutSec", 10)).build();
    }

    private static long setting(String name, long defaultValue) {
        return ConfigProvider.getConfig().getOptionalValue(PREFIX + name, Long.class).orElse(defaultValue);
    }
}
