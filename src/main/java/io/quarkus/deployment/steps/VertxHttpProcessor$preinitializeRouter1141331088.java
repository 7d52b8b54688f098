/*
 * Creates the router and its Mutiny wrapper and publishes both in the shared StartupContext for
 * later tasks. deploy records the step name and calls deploy_0, which builds a VertxHttpRecorder
 * from the generated configuration and calls initializeRouter with the supplier under proxykey70.
 * deploy_0 stores the result under proxykey82 and then builds the Mutiny router from that stored
 * value under proxykey83.
 */
package io.quarkus.deployment.steps;

public class VertxHttpProcessor$preinitializeRouter1141331088 implements io.quarkus.runtime.StartupTask{

	public VertxHttpProcessor$preinitializeRouter1141331088() {
	}

	public void deploy(io.quarkus.runtime.StartupContext context) {
		context.setCurrentBuildStepName("VertxHttpProcessor.preinitializeRouter");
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
		java.lang.Object object_Router = VertxHttpRecorder.initializeRouter((java.util.function.Supplier) context.getValue("proxykey70"));
		// The put must come before createMutinyRouter, because that call reads the router back
		// from proxykey82 rather than taking object_Router directly; the initializeRouter and
		// finalizeRouter tasks read the same key.
		context.putValue("proxykey82", object_Router);
		java.lang.Object object_MutinyRouter = VertxHttpRecorder.createMutinyRouter((io.quarkus.runtime.RuntimeValue) context.getValue("proxykey82"));
		// finalizeRouter receives this value as its ninth argument.
		context.putValue("proxykey83", object_MutinyRouter);
	}

	public Object[] $quarkus$createArray() {
		return new Object[] {
		};
	}
}
