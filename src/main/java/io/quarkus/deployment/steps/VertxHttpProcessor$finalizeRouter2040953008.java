/*
 * Builds the final HTTP request pipeline from values that earlier startup tasks left in the shared
 * StartupContext. deploy records the step name and calls deploy_0. deploy_0 creates a fresh
 * VertxHttpRecorder from the generated configuration and stores a graceful-shutdown handler under
 * proxykey252. It then wraps a handler in a HandlerConsumer, assembles four prioritized filters
 * and passes everything to finalizeRouter. Every key read with getValue must already hold a value
 * of the cast type; a value of another type makes the cast throw ClassCastException.
 */
package io.quarkus.deployment.steps;

public class VertxHttpProcessor$finalizeRouter2040953008 implements io.quarkus.runtime.StartupTask{

	public VertxHttpProcessor$finalizeRouter2040953008() {
	}

	public void deploy(io.quarkus.runtime.StartupContext context) {
		// Records this step's name on the context before any work, so the name is in place for the
		// whole of deploy_0.
		context.setCurrentBuildStepName("VertxHttpProcessor.finalizeRouter");
		deploy_0(context,$quarkus$createArray());
	}

	public void deploy_0(io.quarkus.runtime.StartupContext context, java.lang.Object[] parameters){
		io.quarkus.vertx.http.runtime.HttpBuildTimeConfig HttpBuildTimeConfig = io.quarkus.runtime.generated.Config.HttpBuildTimeConfig;
		io.quarkus.vertx.http.runtime.management.ManagementInterfaceBuildTimeConfig ManagementInterfaceBuildTimeConfig = io.quarkus.runtime.generated.Config.ManagementInterfaceBuildTimeConfig;
		io.quarkus.vertx.http.runtime.HttpConfiguration HttpConfiguration = io.quarkus.runtime.generated.Config.HttpConfiguration_2;
		io.quarkus.vertx.http.runtime.management.ManagementInterfaceConfiguration ManagementInterfaceConfiguration = io.quarkus.runtime.generated.Config.ManagementInterfaceConfiguration;
		// Only the two runtime configurations are wrapped in RuntimeValue; the build-time ones go
		// to the constructor directly, and the constructor's order (build-time HTTP, build-time
		// management, runtime HTTP, runtime management) must be kept.
		io.quarkus.runtime.RuntimeValue runtimeValue_HttpConfiguration = new io.quarkus.runtime.RuntimeValue(HttpConfiguration);
		io.quarkus.runtime.RuntimeValue runtimeValue_ManagementInterfaceConfiguration = new io.quarkus.runtime.RuntimeValue(ManagementInterfaceConfiguration);
		io.quarkus.vertx.http.runtime.VertxHttpRecorder VertxHttpRecorder = new io.quarkus.vertx.http.runtime.VertxHttpRecorder(HttpBuildTimeConfig,ManagementInterfaceBuildTimeConfig,runtimeValue_HttpConfiguration,runtimeValue_ManagementInterfaceConfiguration);
		java.lang.Object object_GracefulShutdownFilter = VertxHttpRecorder.createGracefulShutdownHandler();
		// The handler is put under proxykey252 and read back from the context as the
		// GracefulShutdownFilter argument of finalizeRouter, so this put must stay before that
		// call.
		context.putValue("proxykey252", object_GracefulShutdownFilter);
		io.quarkus.vertx.http.runtime.HandlerConsumer HandlerConsumer = new io.quarkus.vertx.http.runtime.HandlerConsumer();
		// HandlerConsumer carries the Handler another task stored under proxykey250, so
		// finalizeRouter receives it as a single argument.
		HandlerConsumer.setHandler((io.vertx.core.Handler) context.getValue("proxykey250"));
		// Capacity 4 matches the four filters added below; a fifth would only make the list grow.
		java.util.ArrayList filterList = new java.util.ArrayList(4);
		io.quarkus.vertx.http.runtime.filters.Filters.SimpleFilter authFailureFilter = new io.quarkus.vertx.http.runtime.filters.Filters.SimpleFilter();
		// All four filters pass false here, so each is registered as a normal request filter and
		// none as a failure handler.
		authFailureFilter.setFailureHandler(false);
		authFailureFilter.setHandler((io.vertx.core.Handler) context.getValue("proxykey18"));
		authFailureFilter.setPriority(199);
		// Filters are appended with priorities 199, 300, 200, 100, which is not sorted order, so
		// code that needs them by priority must sort them rather than rely on list position.
		filterList.add(authFailureFilter);
		io.quarkus.vertx.http.runtime.filters.Filters.SimpleFilter corsFilter = new io.quarkus.vertx.http.runtime.filters.Filters.SimpleFilter();
		corsFilter.setFailureHandler(false);
		corsFilter.setHandler((io.vertx.core.Handler) context.getValue("proxykey34"));
		corsFilter.setPriority(300);
		filterList.add(corsFilter);
		io.quarkus.vertx.http.runtime.filters.Filters.SimpleFilter authenticationFilter = new io.quarkus.vertx.http.runtime.filters.Filters.SimpleFilter();
		authenticationFilter.setFailureHandler(false);
		authenticationFilter.setHandler((io.vertx.core.Handler) context.getValue("proxykey94"));
		authenticationFilter.setPriority(200);
		filterList.add(authenticationFilter);
		io.quarkus.vertx.http.runtime.filters.Filters.SimpleFilter permissionCheckFilter = new io.quarkus.vertx.http.runtime.filters.Filters.SimpleFilter();
		permissionCheckFilter.setFailureHandler(false);
		permissionCheckFilter.setHandler((io.vertx.core.Handler) context.getValue("proxykey97"));
		permissionCheckFilter.setPriority(100);
		filterList.add(permissionCheckFilter);
		// No filters are added for the management interface, so an empty list is passed.
		java.util.ArrayList managementInterfaceFilterList = new java.util.ArrayList();
		// These two configurations come from the same generated Config holder as the four at the
		// top of the method.
		io.quarkus.runtime.LiveReloadConfig LiveReloadConfig = io.quarkus.runtime.generated.Config.LiveReloadConfig_2;
		io.quarkus.runtime.shutdown.ShutdownConfig ShutdownConfig = io.quarkus.runtime.generated.Config.ShutdownConfig;
		// proxykey82 and proxykey83 are written by preinitializeRouter, so that task must run
		// before this one.
		// Launch mode is fixed to NORMAL here rather than read from configuration.
		// Arguments are positional. The nulls, the two "/" strings and the false flag must stay in
		// the slots declared by finalizeRouter.
		VertxHttpRecorder.finalizeRouter((io.quarkus.arc.runtime.BeanContainer) context.getValue("proxykey215"),HandlerConsumer,filterList,managementInterfaceFilterList,(java.util.function.Supplier) context.getValue("proxykey70"),LiveReloadConfig,java.util.Optional.empty(),(io.quarkus.runtime.RuntimeValue) context.getValue("proxykey82"),(io.quarkus.runtime.RuntimeValue) context.getValue("proxykey83"),null,null,"/","/",io.quarkus.runtime.LaunchMode.valueOf("NORMAL"),false,null,(io.quarkus.vertx.http.runtime.filters.GracefulShutdownFilter) context.getValue("proxykey252"),ShutdownConfig,(java.util.concurrent.Executor) context.getValue("proxykey67"));
	}

	/**
	 * Supplies the argument array that deploy hands to deploy_0; the array has zero elements.
	 */
	public Object[] $quarkus$createArray() {
		return new Object[] {
		};
	}
}
