/*
 * Times and counts each REST request that matched a resource method, using a request filter and a
 * response filter that share two request properties. The request filter stores the start time and
 * the path template of the matched method. The response filter reads both back, adds the response
 * status, and records one timer sample and one counter increment under the same tags. The priority
 * sits one below AUTHENTICATION, so on requests this filter runs ahead of authentication filters,
 * and refused requests are still timed from that point.
 */
package io.apicurio.registry.metrics;

import io.micrometer.core.instrument.Counter;
import io.micrometer.core.instrument.MeterRegistry;
import io.micrometer.core.instrument.Tags;
import io.micrometer.core.instrument.Timer;
import io.quarkus.arc.Arc;
import jakarta.annotation.Priority;
import jakarta.ws.rs.Path;
import jakarta.ws.rs.Priorities;
import jakarta.ws.rs.container.ContainerRequestContext;
import jakarta.ws.rs.container.ContainerRequestFilter;
import jakarta.ws.rs.container.ContainerResponseContext;
import jakarta.ws.rs.container.ContainerResponseFilter;
import jakarta.ws.rs.container.ResourceInfo;
import jakarta.ws.rs.core.Context;
import jakarta.ws.rs.ext.Provider;

import java.lang.reflect.AnnotatedElement;
import java.lang.reflect.Method;
import java.util.concurrent.TimeUnit;

/**
 * Counts and times the registry's REST requests, tagged by HTTP method, path template of the matched
 * resource method and response status. Prometheus shows them as {@code rest_requests_seconds_*} and
 * {@code rest_requests_count_total}.
 */
@Provider
@Priority(Priorities.AUTHENTICATION - 1)
public class RestMetricsResponseFilter implements ContainerRequestFilter, ContainerResponseFilter {

    public static final String TIMER = "rest_requests";
    public static final String COUNTER = "rest_requests_count";
    /**
     * The keys carry the class name as a prefix so they cannot clash with properties that other
     * filters set on the same request.
     */
    private static final String START = RestMetricsResponseFilter.class.getName() + ".start";
    private static final String PATH = RestMetricsResponseFilter.class.getName() + ".path";

    @Context
    ResourceInfo resourceInfo;

    @Override
    public void filter(ContainerRequestContext request) {
        request.setProperty(START, System.nanoTime());
        // Tagging with the @Path template, such as /apis/registry/v1/artifacts/{id}, keeps one tag
        // value per endpoint instead of one per artifact id.
        request.setProperty(PATH, pathTemplate(resourceInfo.getResourceClass(), resourceInfo.getResourceMethod()));
    }

    @Override
    public void filter(ContainerRequestContext request, ContainerResponseContext response) {
        Object start = request.getProperty(START);
        if (start == null) {
            return; // no resource method matched, or an earlier filter refused the request: the request filter did not run
        }
        // The start time was stored as a boxed long, so the cast holds; nanoTime is used only for
        // differences.
        long elapsed = System.nanoTime() - (Long) start;
        // The meter registry is looked up from the bean container on each response rather than
        // injected.
        MeterRegistry registry = Arc.container().instance(MeterRegistry.class).get();
        Tags tags = Tags.of("method", request.getMethod(), "path", (String) request.getProperty(PATH),
                "status", String.valueOf(response.getStatus()));
        // Micrometer's register returns the existing meter when the name and tags match, so each
        // method/path/status combination keeps a single timer and a single counter.
        Timer.builder(TIMER).description("REST requests of the registry").tags(tags).register(registry)
                .record(elapsed, TimeUnit.NANOSECONDS);
        Counter.builder(COUNTER).description("Number of REST requests of the registry").tags(tags)
                .register(registry).increment();
    }

    /** The class {@code @Path} joined with the method {@code @Path}, looked up on interfaces too. */
    static String pathTemplate(Class<?> type, Method method) {
        // Without a class and method there is no template to build, so both meters record the
        // fixed path "unknown".
        if (type == null || method == null) {
            return "unknown";
        }
        // The class path is stripped of outer slashes and given one leading slash:
        // "/apis/registry/v1/" becomes "/apis/registry/v1", and an empty class path becomes "/".
        String result = "/" + strip(path(type));
        Path onMethod = null;
        // The search walks up the superclasses until one of them, or one of its direct interfaces,
        // declares this method with @Path.
        for (Class<?> c = type; c != null && onMethod == null; c = c.getSuperclass()) {
            onMethod = methodPath(c, method);
        }
        // A missing or slash-only method @Path adds nothing, so the template stays the class path.
        if (onMethod != null && !strip(onMethod.value()).isEmpty()) {
            // A root class path is dropped to avoid "//". Example: class "/apis/registry/v1" and
            // method "/artifacts/{id}" give "/apis/registry/v1/artifacts/{id}".
            result = (result.equals("/") ? "" : result) + "/" + strip(onMethod.value());
        }
        return result;
    }

    private static String path(Class<?> type) {
        // The class is checked before its interfaces, and only direct interfaces are checked. The
        // first @Path found wins.
        for (Class<?> c = type; c != null; c = c.getSuperclass()) {
            if (c.isAnnotationPresent(Path.class)) {
                return c.getAnnotation(Path.class).value();
            }
            for (Class<?> i : c.getInterfaces()) {
                if (i.isAnnotationPresent(Path.class)) {
                    return i.getAnnotation(Path.class).value();
                }
            }
        }
        return "";
    }

    private static Path methodPath(Class<?> c, Method method) {
        Path found = annotation(c, method);
        for (Class<?> i : c.getInterfaces()) {
            // The class's own declaration wins; otherwise the first interface in declaration order
            // that declares the method with @Path.
            found = found != null ? found : annotation(i, method);
        }
        return found;
    }

    private static Path annotation(Class<?> c, Method method) {
        try {
            // getDeclaredMethod sees only methods declared in c itself, matched by name and
            // parameter types. Inherited methods raise NoSuchMethodException, which becomes null.
            AnnotatedElement m = c.getDeclaredMethod(method.getName(), method.getParameterTypes());
            return m.getAnnotation(Path.class);
        } catch (NoSuchMethodException e) {
            return null;
        }
    }

    private static String strip(String path) {
        // All leading and trailing slashes are removed and inner ones are kept: "//a/b/" becomes
        // "a/b".
        return path.replaceAll("^/+|/+$", "");
    }
}
