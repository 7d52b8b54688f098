package io.quarkus.deployment.steps;

/**
 * Startup task that registers fixed routes on the router stored under proxykey82.
 * preinitializeRouter must have put that router into the context first, or every cast below
 * receives null.
 */
public class VertxHttpProcessor$initializeRouter938601780 implements io.quarkus.runtime.StartupTask{

	public VertxHttpProcessor$initializeRouter938601780() {
	}

	public void deploy(io.quarkus.runtime.StartupContext context) {
		context.setCurrentBuildStepName("VertxHttpProcessor.initializeRouter");
		deploy_0(context,$quarkus$createArray());
	}

	public void deploy_0(io.quarkus.runtime.StartupContext context, java.lang.Object[] parameters){
		io.quarkus.vertx.http.runtime.HttpBuildTimeConfig HttpBuildTimeConfig = io.quarkus.runtime.generated.Config.HttpBuildTimeConfig;
		io.quarkus.vertx.http.runtime.management.ManagementInterfaceBuildTimeConfig ManagementInterfaceBuildTimeConfig = io.quarkus.runtime.generated.Config.ManagementInterfaceBuildTimeConfig;
		io.quarkus.vertx.http.runtime.HttpConfiguration HttpConfiguration = io.quarkus.runtime.generated.Config.HttpConfiguration_2;
		io.quarkus.vertx.http.runtime.management.ManagementInterfaceConfiguration ManagementInterfaceConfiguration = io.quarkus.runtime.generated.Config.ManagementInterfaceConfiguration;
		io.quarkus.runtime.RuntimeValue runtimeValue_HttpConfiguration = new io.quarkus.runtime.RuntimeValue(HttpConfiguration);
		io.quarkus.runtime.RuntimeValue runtimeValue_ManagementInterfaceConfiguration = new io.quarkus.runtime.RuntimeValue(ManagementInterfaceConfiguration);
		// The recorder is built from the same configuration objects as in the other
		// VertxHttpProcessor tasks, but this instance is local to this task.
		io.quarkus.vertx.http.runtime.VertxHttpRecorder VertxHttpRecorder = new io.quarkus.vertx.http.runtime.VertxHttpRecorder(HttpBuildTimeConfig,ManagementInterfaceBuildTimeConfig,runtimeValue_HttpConfiguration,runtimeValue_ManagementInterfaceConfiguration);
		// Form login path, registered with a NORMAL handler and no customizer.
		io.quarkus.vertx.http.runtime.BasicRoute BasicRoute = new io.quarkus.vertx.http.runtime.BasicRoute();
		BasicRoute.setPath((java.lang.String) "/j_security_check");
		java.lang.Object object_Router = context.getValue("proxykey82");
		java.lang.Object object_Handler = context.getValue("proxykey44");
		java.lang.Object object_HandlerType = io.quarkus.vertx.http.runtime.HandlerType.valueOf("NORMAL");
		// Every addRoute call in this task passes the same proxykey82 entry, fetched again each
		// time, so all routes land on one router.
		VertxHttpRecorder.addRoute((io.quarkus.runtime.RuntimeValue) object_Router,(java.util.function.Function) BasicRoute,(io.vertx.core.Handler) object_Handler,(io.quarkus.vertx.http.runtime.HandlerType) object_HandlerType);
		io.quarkus.vertx.http.runtime.BasicRoute BasicRoute_1 = new io.quarkus.vertx.http.runtime.BasicRoute();
		BasicRoute_1.setPath((java.lang.String) "/metrics");
		java.lang.Object object_Customizer = context.getValue("proxykey40");
		BasicRoute_1.setCustomizer((java.util.function.Consumer) object_Customizer);
		java.lang.Object object_Router_1 = context.getValue("proxykey82");
		java.lang.Object object_Handler_1 = context.getValue("proxykey45");
		// BLOCKING, unlike the later registration of this same path.
		java.lang.Object object_HandlerType_1 = io.quarkus.vertx.http.runtime.HandlerType.valueOf("BLOCKING");
		VertxHttpRecorder.addRoute((io.quarkus.runtime.RuntimeValue) object_Router_1,(java.util.function.Function) BasicRoute_1,(io.vertx.core.Handler) object_Handler_1,(io.quarkus.vertx.http.runtime.HandlerType) object_HandlerType_1);
		io.quarkus.vertx.http.runtime.BasicRoute BasicRoute_2 = new io.quarkus.vertx.http.runtime.BasicRoute();
		BasicRoute_2.setPath((java.lang.String) "/metrics/*");
		java.lang.Object object_Customizer_1 = context.getValue("proxykey50");
		BasicRoute_2.setCustomizer((java.util.function.Consumer) object_Customizer_1);
		java.lang.Object object_Router_2 = context.getValue("proxykey82");
		java.lang.Object object_Handler_2 = context.getValue("proxykey51");
		java.lang.Object object_HandlerType_2 = io.quarkus.vertx.http.runtime.HandlerType.valueOf("BLOCKING");
		VertxHttpRecorder.addRoute((io.quarkus.runtime.RuntimeValue) object_Router_2,(java.util.function.Function) BasicRoute_2,(io.vertx.core.Handler) object_Handler_2,(io.quarkus.vertx.http.runtime.HandlerType) object_HandlerType_2);
		// Second registration of "/metrics", this time NORMAL, with its own customizer and
		// handler.
		io.quarkus.vertx.http.runtime.BasicRoute BasicRoute_3 = new io.quarkus.vertx.http.runtime.BasicRoute();
		BasicRoute_3.setPath((java.lang.String) "/metrics");
		java.lang.Object object_Customizer_2 = context.getValue("proxykey52");
		BasicRoute_3.setCustomizer((java.util.function.Consumer) object_Customizer_2);
		java.lang.Object object_Router_3 = context.getValue("proxykey82");
		java.lang.Object object_Handler_3 = context.getValue("proxykey54");
		java.lang.Object object_HandlerType_3 = io.quarkus.vertx.http.runtime.HandlerType.valueOf("NORMAL");
		VertxHttpRecorder.addRoute((io.quarkus.runtime.RuntimeValue) object_Router_3,(java.util.function.Function) BasicRoute_3,(io.vertx.core.Handler) object_Handler_3,(io.quarkus.vertx.http.runtime.HandlerType) object_HandlerType_3);
		io.quarkus.vertx.http.runtime.BasicRoute BasicRoute_4 = new io.quarkus.vertx.http.runtime.BasicRoute();
		BasicRoute_4.setPath((java.lang.String) "/metrics/*");
		java.lang.Object object_Customizer_3 = context.getValue("proxykey55");
		BasicRoute_4.setCustomizer((java.util.function.Consumer) object_Customizer_3);
		java.lang.Object object_Router_4 = context.getValue("proxykey82");
		java.lang.Object object_Handler_4 = context.getValue("proxykey56");
		java.lang.Object object_HandlerType_4 = io.quarkus.vertx.http.runtime.HandlerType.valueOf("NORMAL");
		VertxHttpRecorder.addRoute((io.quarkus.runtime.RuntimeValue) object_Router_4,(java.util.function.Function) BasicRoute_4,(io.vertx.core.Handler) object_Handler_4,(io.quarkus.vertx.http.runtime.HandlerType) object_HandlerType_4);
		// Health paths: each gets a new handler instance created right here and a BLOCKING handler
		// type, and none sets a customizer. All their values come from this task, so, unlike the
		// routes above, they need no context entry other than the router.
		io.quarkus.vertx.http.runtime.BasicRoute BasicRoute_5 = new io.quarkus.vertx.http.runtime.BasicRoute();
		BasicRoute_5.setPath((java.lang.String) "/health");
		io.quarkus.smallrye.health.runtime.SmallRyeHealthHandler SmallRyeHealthHandler = new io.quarkus.smallrye.health.runtime.SmallRyeHealthHandler();
		java.lang.Object object_Router_5 = context.getValue("proxykey82");
		java.lang.Object object_HandlerType_5 = io.quarkus.vertx.http.runtime.HandlerType.valueOf("BLOCKING");
		VertxHttpRecorder.addRoute((io.quarkus.runtime.RuntimeValue) object_Router_5,(java.util.function.Function) BasicRoute_5,(io.vertx.core.Handler) SmallRyeHealthHandler,(io.quarkus.vertx.http.runtime.HandlerType) object_HandlerType_5);
		io.quarkus.vertx.http.runtime.BasicRoute BasicRoute_6 = new io.quarkus.vertx.http.runtime.BasicRoute();
		BasicRoute_6.setPath((java.lang.String) "/health/live");
		io.quarkus.smallrye.health.runtime.SmallRyeLivenessHandler SmallRyeLivenessHandler = new io.quarkus.smallrye.health.runtime.SmallRyeLivenessHandler();
		java.lang.Object object_Router_6 = context.getValue("proxykey82");
		java.lang.Object object_HandlerType_6 = io.quarkus.vertx.http.runtime.HandlerType.valueOf("BLOCKING");
		VertxHttpRecorder.addRoute((io.quarkus.runtime.RuntimeValue) object_Router_6,(java.util.function.Function) BasicRoute_6,(io.vertx.core.Handler) SmallRyeLivenessHandler,(io.quarkus.vertx.http.runtime.HandlerType) object_HandlerType_6);
		io.quarkus.vertx.http.runtime.BasicRoute BasicRoute_7 = new io.quarkus.vertx.http.runtime.BasicRoute();
		BasicRoute_7.setPath((java.lang.String) "/health/ready");
		io.quarkus.smallrye.health.runtime.SmallRyeReadinessHandler SmallRyeReadinessHandler = new io.quarkus.smallrye.health.runtime.SmallRyeReadinessHandler();
		java.lang.Object object_Router_7 = context.getValue("proxykey82");
		java.lang.Object object_HandlerType_7 = io.quarkus.vertx.http.runtime.HandlerType.valueOf("BLOCKING");
		VertxHttpRecorder.addRoute((io.quarkus.runtime.RuntimeValue) object_Router_7,(java.util.function.Function) BasicRoute_7,(io.vertx.core.Handler) SmallRyeReadinessHandler,(io.quarkus.vertx.http.runtime.HandlerType) object_HandlerType_7);
		io.quarkus.vertx.http.runtime.BasicRoute BasicRoute_8 = new io.quarkus.vertx.http.runtime.BasicRoute();
		BasicRoute_8.setPath((java.lang.String) "/health/group");
		io.quarkus.smallrye.health.runtime.SmallRyeHealthGroupHandler SmallRyeHealthGroupHandler = new io.quarkus.smallrye.health.runtime.SmallRyeHealthGroupHandler();
		java.lang.Object object_Router_8 = context.getValue("proxykey82");
		java.lang.Object object_HandlerType_8 = io.quarkus.vertx.http.runtime.HandlerType.valueOf("BLOCKING");
		VertxHttpRecorder.addRoute((io.quarkus.runtime.RuntimeValue) object_Router_8,(java.util.function.Function) BasicRoute_8,(io.vertx.core.Handler) SmallRyeHealthGroupHandler,(io.quarkus.vertx.http.runtime.HandlerType) object_HandlerType_8);
		io.quarkus.vertx.http.runtime.BasicRoute BasicRoute_9 = new io.quarkus.vertx.http.runtime.BasicRoute();
		BasicRoute_9.setPath((java.lang.String) "/health/group/*");
		io.quarkus.smallrye.health.runtime.SmallRyeIndividualHealthGroupHandler SmallRyeIndividualHealthGroupHandler = new io.quarkus.smallrye.health.runtime.SmallRyeIndividualHealthGroupHandler();
		java.lang.Object object_Router_9 = context.getValue("proxykey82");
		java.lang.Object object_HandlerType_9 = io.quarkus.vertx.http.runtime.HandlerType.valueOf("BLOCKING");
		VertxHttpRecorder.addRoute((io.quarkus.runtime.RuntimeValue) object_Router_9,(java.util.function.Function) BasicRoute_9,(io.vertx.core.Handler) SmallRyeIndividualHealthGroupHandler,(io.quarkus.vertx.http.runtime.HandlerType) object_HandlerType_9);
		io.quarkus.vertx.http.runtime.BasicRoute BasicRoute_10 = new io.quarkus.vertx.http.runtime.BasicRoute();
		BasicRoute_10.setPath((java.lang.String) "/health/well");
		io.quarkus.smallrye.health.runtime.SmallRyeWellnessHandler SmallRyeWellnessHandler = new io.quarkus.smallrye.health.runtime.SmallRyeWellnessHandler();
		java.lang.Object object_Router_10 = context.getValue("proxykey82");
		java.lang.Object object_HandlerType_10 = io.quarkus.vertx.http.runtime.HandlerType.valueOf("BLOCKING");
		VertxHttpRecorder.addRoute((io.quarkus.runtime.RuntimeValue) object_Router_10,(java.util.function.Function) BasicRoute_10,(io.vertx.core.Handler) SmallRyeWellnessHandler,(io.quarkus.vertx.http.runtime.HandlerType) object_HandlerType_10);
		io.quarkus.vertx.http.runtime.BasicRoute BasicRoute_11 = new io.quarkus.vertx.http.runtime.BasicRoute();
		BasicRoute_11.setPath((java.lang.String) "/health/started");
		io.quarkus.smallrye.health.runtime.SmallRyeStartupHandler SmallRyeStartupHandler = new io.quarkus.smallrye.health.runtime.SmallRyeStartupHandler();
		java.lang.Object object_Router_11 = context.getValue("proxykey82");
		java.lang.Object object_HandlerType_11 = io.quarkus.vertx.http.runtime.HandlerType.valueOf("BLOCKING");
		VertxHttpRecorder.addRoute((io.quarkus.runtime.RuntimeValue) object_Router_11,(java.util.function.Function) BasicRoute_11,(io.vertx.core.Handler) SmallRyeStartupHandler,(io.quarkus.vertx.http.runtime.HandlerType) object_HandlerType_11);
	}

	public Object[] $quarkus$createArray() {
		return new Object[] {
		};
	}
}
