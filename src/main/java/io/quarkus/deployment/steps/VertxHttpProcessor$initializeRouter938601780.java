/*
 * Registers fixed-path routes on the router that preinitializeRouter stored under proxykey82, so
 * that task must run first. deploy records the step name and calls deploy_0, which builds a fresh
 * VertxHttpRecorder from the generated configuration. For each path, deploy_0 creates a
 * BasicRoute, attaches a customizer from the context where one is needed, and passes the router,
 * route, handler and HandlerType to addRoute. The form-login route and the metrics routes use
 * handlers and customizers that earlier tasks put in the context. The health routes use handlers
 * that are constructed here.
 */
package io.quarkus.deployment.steps;

public class VertxHttpProcessor$initializeRouter938601780 implements io.quarkus.runtime.StartupTask{

	public VertxHttpProcessor$initializeRouter938601780() {
	}

	public void deploy(io.quarkus.runtime.StartupContext context) {
		// Sets the step name on the shared context before deploy_0 touches anything.
		context.setCurrentBuildStepName("VertxHttpProcessor.initializeRouter");
		deploy_0(context,$quarkus$createArray());
	}

	public void deploy_0(io.quarkus.runtime.StartupContext context, java.lang.Object[] parameters){
		io.quarkus.vertx.http.runtime.HttpBuildTimeConfig HttpBuildTimeConfig = io.quarkus.runtime.generated.Config.HttpBuildTimeConfig;
		io.quarkus.vertx.http.runtime.management.ManagementInterfaceBuildTimeConfig ManagementInterfaceBuildTimeConfig = io.quarkus.runtime.generated.Config.ManagementInterfaceBuildTimeConfig;
		io.quarkus.vertx.http.runtime.HttpConfiguration HttpConfiguration = io.quarkus.runtime.generated.Config.HttpConfiguration_2;
		io.quarkus.vertx.http.runtime.management.ManagementInterfaceConfiguration ManagementInterfaceConfiguration = io.quarkus.runtime.generated.Config.ManagementInterfaceConfiguration;
		// Runtime configurations are wrapped in RuntimeValue to match the recorder constructor,
		// while the build-time ones are passed unwrapped.
		io.quarkus.runtime.RuntimeValue runtimeValue_HttpConfiguration = new io.quarkus.runtime.RuntimeValue(HttpConfiguration);
		io.quarkus.runtime.RuntimeValue runtimeValue_ManagementInterfaceConfiguration = new io.quarkus.runtime.RuntimeValue(ManagementInterfaceConfiguration);
		io.quarkus.vertx.http.runtime.VertxHttpRecorder VertxHttpRecorder = new io.quarkus.vertx.http.runtime.VertxHttpRecorder(HttpBuildTimeConfig,ManagementInterfaceBuildTimeConfig,runtimeValue_HttpConfiguration,runtimeValue_ManagementInterfaceConfiguration);
		io.quarkus.vertx.http.runtime.BasicRoute formAuthRoute = new io.quarkus.vertx.http.runtime.BasicRoute();
		formAuthRoute.setPath("/j_security_check");
		// HandlerType.valueOf resolves the enum constant by its name, so a misspelt name throws
		// IllegalArgumentException at startup rather than failing to compile. The router is cast
		// from proxykey82 again on every addRoute call.
		VertxHttpRecorder.addRoute((io.quarkus.runtime.RuntimeValue) context.getValue("proxykey82"),formAuthRoute,(io.vertx.core.Handler) context.getValue("proxykey44"),io.quarkus.vertx.http.runtime.HandlerType.valueOf("NORMAL"));
		io.quarkus.vertx.http.runtime.BasicRoute metricsRoute = new io.quarkus.vertx.http.runtime.BasicRoute();
		metricsRoute.setPath("/metrics");
		// The customizer is the Consumer stored under proxykey40; the form-login route above gets
		// none.
		metricsRoute.setCustomizer((java.util.function.Consumer) context.getValue("proxykey40"));
		// BLOCKING is passed for both the first /metrics pair and all the health routes, while the
		// form-login route and the second /metrics pair use NORMAL.
		VertxHttpRecorder.addRoute((io.quarkus.runtime.RuntimeValue) context.getValue("proxykey82"),metricsRoute,(io.vertx.core.Handler) context.getValue("proxykey45"),io.quarkus.vertx.http.runtime.HandlerType.valueOf("BLOCKING"));
		io.quarkus.vertx.http.runtime.BasicRoute metricsWildcardRoute = new io.quarkus.vertx.http.runtime.BasicRoute();
		metricsWildcardRoute.setPath("/metrics/*");
		metricsWildcardRoute.setCustomizer((java.util.function.Consumer) context.getValue("proxykey50"));
		VertxHttpRecorder.addRoute((io.quarkus.runtime.RuntimeValue) context.getValue("proxykey82"),metricsWildcardRoute,(io.vertx.core.Handler) context.getValue("proxykey51"),io.quarkus.vertx.http.runtime.HandlerType.valueOf("BLOCKING"));
		io.quarkus.vertx.http.runtime.BasicRoute metricsFallbackRoute = new io.quarkus.vertx.http.runtime.BasicRoute();
		// The same two metrics paths are registered a second time with their own customizers,
		// handlers and HandlerType NORMAL. These are extra routes, not replacements, so both pairs
		// remain and they are added in the order of these calls.
		metricsFallbackRoute.setPath("/metrics");
		metricsFallbackRoute.setCustomizer((java.util.function.Consumer) context.getValue("proxykey52"));
		VertxHttpRecorder.addRoute((io.quarkus.runtime.RuntimeValue) context.getValue("proxykey82"),metricsFallbackRoute,(io.vertx.core.Handler) context.getValue("proxykey54"),io.quarkus.vertx.http.runtime.HandlerType.valueOf("NORMAL"));
		io.quarkus.vertx.http.runtime.BasicRoute metricsFallbackWildcardRoute = new io.quarkus.vertx.http.runtime.BasicRoute();
		metricsFallbackWildcardRoute.setPath("/metrics/*");
		metricsFallbackWildcardRoute.setCustomizer((java.util.function.Consumer) context.getValue("proxykey55"));
		VertxHttpRecorder.addRoute((io.quarkus.runtime.RuntimeValue) context.getValue("proxykey82"),metricsFallbackWildcardRoute,(io.vertx.core.Handler) context.getValue("proxykey56"),io.quarkus.vertx.http.runtime.HandlerType.valueOf("NORMAL"));
		io.quarkus.vertx.http.runtime.BasicRoute healthRoute = new io.quarkus.vertx.http.runtime.BasicRoute();
		healthRoute.setPath("/health");
		// Health handlers are created with no-argument constructors instead of being read from the
		// context, so these routes need no earlier task except the one that stored the router.
		io.quarkus.smallrye.health.runtime.SmallRyeHealthHandler SmallRyeHealthHandler = new io.quarkus.smallrye.health.runtime.SmallRyeHealthHandler();
		VertxHttpRecorder.addRoute((io.quarkus.runtime.RuntimeValue) context.getValue("proxykey82"),healthRoute,SmallRyeHealthHandler,io.quarkus.vertx.http.runtime.HandlerType.valueOf("BLOCKING"));
		io.quarkus.vertx.http.runtime.BasicRoute livenessRoute = new io.quarkus.vertx.http.runtime.BasicRoute();
		livenessRoute.setPath("/health/live");
		io.quarkus.smallrye.health.runtime.SmallRyeLivenessHandler SmallRyeLivenessHandler = new io.quarkus.smallrye.health.runtime.SmallRyeLivenessHandler();
		VertxHttpRecorder.addRoute((io.quarkus.runtime.RuntimeValue) context.getValue("proxykey82"),livenessRoute,SmallRyeLivenessHandler,io.quarkus.vertx.http.runtime.HandlerType.valueOf("BLOCKING"));
		io.quarkus.vertx.http.runtime.BasicRoute readinessRoute = new io.quarkus.vertx.http.runtime.BasicRoute();
		readinessRoute.setPath("/health/ready");
		io.quarkus.smallrye.health.runtime.SmallRyeReadinessHandler SmallRyeReadinessHandler = new io.quarkus.smallrye.health.runtime.SmallRyeReadinessHandler();
		VertxHttpRecorder.addRoute((io.quarkus.runtime.RuntimeValue) context.getValue("proxykey82"),readinessRoute,SmallRyeReadinessHandler,io.quarkus.vertx.http.runtime.HandlerType.valueOf("BLOCKING"));
		io.quarkus.vertx.http.runtime.BasicRoute healthGroupRoute = new io.quarkus.vertx.http.runtime.BasicRoute();
		healthGroupRoute.setPath("/health/group");
		io.quarkus.smallrye.health.runtime.SmallRyeHealthGroupHandler SmallRyeHealthGroupHandler = new io.quarkus.smallrye.health.runtime.SmallRyeHealthGroupHandler();
		VertxHttpRecorder.addRoute((io.quarkus.runtime.RuntimeValue) context.getValue("proxykey82"),healthGroupRoute,SmallRyeHealthGroupHandler,io.quarkus.vertx.http.runtime.HandlerType.valueOf("BLOCKING"));
		io.quarkus.vertx.http.runtime.BasicRoute individualHealthGroupRoute = new io.quarkus.vertx.http.runtime.BasicRoute();
		individualHealthGroupRoute.setPath("/health/group/*");
		io.quarkus.smallrye.health.runtime.SmallRyeIndividualHealthGroupHandler SmallRyeIndividualHealthGroupHandler = new io.quarkus.smallrye.health.runtime.SmallRyeIndividualHealthGroupHandler();
		VertxHttpRecorder.addRoute((io.quarkus.runtime.RuntimeValue) context.getValue("proxykey82"),individualHealthGroupRoute,SmallRyeIndividualHealthGroupHandler,io.quarkus.vertx.http.runtime.HandlerType.valueOf("BLOCKING"));
		io.quarkus.vertx.http.runtime.BasicRoute wellnessRoute = new io.quarkus.vertx.http.runtime.BasicRoute();
		wellnessRoute.setPath("/health/well");
		io.quarkus.smallrye.health.runtime.SmallRyeWellnessHandler SmallRyeWellnessHandler = new io.quarkus.smallrye.health.runtime.SmallRyeWellnessHandler();
		VertxHttpRecorder.addRoute((io.quarkus.runtime.RuntimeValue) context.getValue("proxykey82"),wellnessRoute,SmallRyeWellnessHandler,io.quarkus.vertx.http.runtime.HandlerType.valueOf("BLOCKING"));
		io.quarkus.vertx.http.runtime.BasicRoute startupRoute = new io.quarkus.vertx.http.runtime.BasicRoute();
		startupRoute.setPath("/health/started");
		io.quarkus.smallrye.health.runtime.SmallRyeStartupHandler SmallRyeStartupHandler = new io.quarkus.smallrye.health.runtime.SmallRyeStartupHandler();
		// This is the last registration; deploy_0 stores nothing back into the context, so its
		// only effect is the routes added to the shared router.
		VertxHttpRecorder.addRoute((io.quarkus.runtime.RuntimeValue) context.getValue("proxykey82"),startupRoute,SmallRyeStartupHandler,io.quarkus.vertx.http.runtime.HandlerType.valueOf("BLOCKING"));
	}

	public Object[] $quarkus$createArray() {
		return new Object[] {
		};
	}
}
