package io.quarkus.deployment.steps;

/**
 * Startup task that completes the main router. It creates the graceful shutdown filter, collects
 * four route filters and hands everything to VertxHttpRecorder.finalizeRouter.
 */
public class VertxHttpProcessor$finalizeRouter2040953008 implements io.quarkus.runtime.StartupTask{

	public VertxHttpProcessor$finalizeRouter2040953008() {
	}

	public void deploy(io.quarkus.runtime.StartupContext context) {
		context.setCurrentBuildStepName("VertxHttpProcessor.finalizeRouter");
		deploy_0(context,$quarkus$createArray());
	}

	public void deploy_0(io.quarkus.runtime.StartupContext context, java.lang.Object[] parameters){
		io.quarkus.vertx.http.runtime.HttpBuildTimeConfig HttpBuildTimeConfig = io.quarkus.runtime.generated.Config.HttpBuildTimeConfig;
		io.quarkus.vertx.http.runtime.management.ManagementInterfaceBuildTimeConfig ManagementInterfaceBuildTimeConfig = io.quarkus.runtime.generated.Config.ManagementInterfaceBuildTimeConfig;
		io.quarkus.vertx.http.runtime.HttpConfiguration HttpConfiguration = io.quarkus.runtime.generated.Config.HttpConfiguration_2;
		io.quarkus.vertx.http.runtime.management.ManagementInterfaceConfiguration ManagementInterfaceConfiguration = io.quarkus.runtime.generated.Config.ManagementInterfaceConfiguration;
		io.quarkus.runtime.RuntimeValue runtimeValue_HttpConfiguration = new io.quarkus.runtime.RuntimeValue(HttpConfiguration);
		io.quarkus.runtime.RuntimeValue runtimeValue_ManagementInterfaceConfiguration = new io.quarkus.runtime.RuntimeValue(ManagementInterfaceConfiguration);
		io.quarkus.vertx.http.runtime.VertxHttpRecorder VertxHttpRecorder = new io.quarkus.vertx.http.runtime.VertxHttpRecorder(HttpBuildTimeConfig,ManagementInterfaceBuildTimeConfig,runtimeValue_HttpConfiguration,runtimeValue_ManagementInterfaceConfiguration);
		// The filter is stored under proxykey252 here and read back under the same key further
		// down. This put must therefore come before that read.
		java.lang.Object object_GracefulShutdownFilter = VertxHttpRecorder.createGracefulShutdownHandler();
		context.putValue("proxykey252", object_GracefulShutdownFilter);
		// Wraps the handler stored under proxykey250, which must already be in the context when
		// this task runs.
		io.quarkus.vertx.http.runtime.HandlerConsumer HandlerConsumer = new io.quarkus.vertx.http.runtime.HandlerConsumer();
		HandlerConsumer.setHandler((io.vertx.core.Handler) context.getValue("proxykey250"));
		// Filters are added with priorities 199, 300, 200 and 100, so list position does not
		// follow priority. Each filter carries its own priority value, and none is a failure
		// handler.
		java.util.ArrayList ArrayList = new java.util.ArrayList(4);
		io.quarkus.vertx.http.runtime.filters.Filters.SimpleFilter Filters$SimpleFilter = new io.quarkus.vertx.http.runtime.filters.Filters.SimpleFilter();
		Filters$SimpleFilter.setFailureHandler((boolean) false);
		Filters$SimpleFilter.setHandler((io.vertx.core.Handler) context.getValue("proxykey18"));
		Filters$SimpleFilter.setPriority((int) 199);
		ArrayList.add(Filters$SimpleFilter);
		io.quarkus.vertx.http.runtime.filters.Filters.SimpleFilter Filters$SimpleFilter_1 = new io.quarkus.vertx.http.runtime.filters.Filters.SimpleFilter();
		Filters$SimpleFilter_1.setFailureHandler((boolean) false);
		Filters$SimpleFilter_1.setHandler((io.vertx.core.Handler) context.getValue("proxykey34"));
		Filters$SimpleFilter_1.setPriority((int) 300);
		ArrayList.add(Filters$SimpleFilter_1);
		io.quarkus.vertx.http.runtime.filters.Filters.SimpleFilter Filters$SimpleFilter_2 = new io.quarkus.vertx.http.runtime.filters.Filters.SimpleFilter();
		Filters$SimpleFilter_2.setFailureHandler((boolean) false);
		Filters$SimpleFilter_2.setHandler((io.vertx.core.Handler) context.getValue("proxykey94"));
		Filters$SimpleFilter_2.setPriority((int) 200);
		ArrayList.add(Filters$SimpleFilter_2);
		io.quarkus.vertx.http.runtime.filters.Filters.SimpleFilter Filters$SimpleFilter_3 = new io.quarkus.vertx.http.runtime.filters.Filters.SimpleFilter();
		Filters$SimpleFilter_3.setFailureHandler((boolean) false);
		Filters$SimpleFilter_3.setHandler((io.vertx.core.Handler) context.getValue("proxykey97"));
		Filters$SimpleFilter_3.setPriority((int) 100);
		ArrayList.add(Filters$SimpleFilter_3);
		// Passed empty; this task adds nothing to it.
		java.util.ArrayList ArrayList_1 = new java.util.ArrayList();
		io.quarkus.runtime.LiveReloadConfig LiveReloadConfig = io.quarkus.runtime.generated.Config.LiveReloadConfig_2;
		java.util.Optional Optional = java.util.Optional.empty();
		io.quarkus.runtime.shutdown.ShutdownConfig ShutdownConfig = io.quarkus.runtime.generated.Config.ShutdownConfig;
		java.lang.Object object_BeanContainer = context.getValue("proxykey215");
		java.lang.Object object_Supplier = context.getValue("proxykey70");
		// proxykey82 and proxykey83 are written by preinitializeRouter, so that task must run
		// before this one.
		java.lang.Object object_Router = context.getValue("proxykey82");
		java.lang.Object object_MutinyRouter = context.getValue("proxykey83");
		// Launch mode is fixed to NORMAL here rather than read from configuration.
		java.lang.Object object_LaunchMode = io.quarkus.runtime.LaunchMode.valueOf("NORMAL");
		java.lang.Object object_GracefulShutdownFilter_1 = context.getValue("proxykey252");
		java.lang.Object object_Executor = context.getValue("proxykey67");
		// Arguments are positional. The nulls, the two "/" strings and the false flag must stay in
		// the slots declared by finalizeRouter.
		VertxHttpRecorder.finalizeRouter((io.quarkus.arc.runtime.BeanContainer) object_BeanContainer,(java.util.function.Consumer) HandlerConsumer,(java.util.List) ArrayList,(java.util.List) ArrayList_1,(java.util.function.Supplier) object_Supplier,(io.quarkus.runtime.LiveReloadConfig) LiveReloadConfig,(java.util.Optional) Optional,(io.quarkus.runtime.RuntimeValue) object_Router,(io.quarkus.runtime.RuntimeValue) object_MutinyRouter,null,null,(java.lang.String) "/",(java.lang.String) "/",(io.quarkus.runtime.LaunchMode) object_LaunchMode,(boolean) false,null,(io.quarkus.vertx.http.runtime.filters.GracefulShutdownFilter) object_GracefulShutdownFilter_1,(io.quarkus.runtime.shutdown.ShutdownConfig) ShutdownConfig,(java.util.concurrent.Executor) object_Executor);
	}

	/**
	 * Always empty; deploy_0 never reads its parameters argument.
	 */
	public Object[] $quarkus$createArray() {
		return new Object[] {
		};
	}
}
