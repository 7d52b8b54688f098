/*
 * Publishes Prometheus route and handler objects to the StartupContext for tasks that run later: a
 * single PrometheusRecorder is called eight times and each return value goes under its own proxy
 * key.
 */
package io.quarkus.deployment.steps;

import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;

/**
 * The route customizers and handlers that VertxHttpProcessor.initializeRouter puts on /metrics and /metrics/*:
 * the blocking ones (proxykey40, 45, 50, 51) and the fallback ones (proxykey52, 54, 55, 56).
 */
public class PrometheusRegistryProcessor$createPrometheusRoute implements StartupTask {

    @Override
    public void deploy(final StartupContext startupContext) {
        startupContext.setCurrentBuildStepName("PrometheusRegistryProcessor.createPrometheusRoute");
        Object[] array = $quarkus$createArray();
        deploy_0(startupContext, array);
    }

    public void deploy_0(final StartupContext startupContext, Object[] array) {
        io.quarkus.micrometer.runtime.export.PrometheusRecorder prometheusrecorder = new io.quarkus.micrometer.runtime.export.PrometheusRecorder();
        // route() and getHandler() are each called twice, filling keys 40 and 45 and then 50 and
        // 51; each key holds the result of its own call rather than one shared result.
        startupContext.putValue("proxykey40", prometheusrecorder.route());
        startupContext.putValue("proxykey45", prometheusrecorder.getHandler());
        startupContext.putValue("proxykey50", prometheusrecorder.route());
        startupContext.putValue("proxykey51", prometheusrecorder.getHandler());
        // The fallback pair repeats the pattern with fallbackRoute() and getFallbackHandler() for
        // keys 52, 54, 55 and 56.
        startupContext.putValue("proxykey52", prometheusrecorder.fallbackRoute());
        startupContext.putValue("proxykey54", prometheusrecorder.getFallbackHandler());
        startupContext.putValue("proxykey55", prometheusrecorder.fallbackRoute());
        startupContext.putValue("proxykey56", prometheusrecorder.getFallbackHandler());
    }

    public Object[] $quarkus$createArray() {
        Object[] array1 = new Object[0];
        return array1;
    }
}
