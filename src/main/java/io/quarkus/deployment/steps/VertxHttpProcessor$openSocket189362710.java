package io.quarkus.deployment.steps;

/**
 * Startup task that starts the HTTP server through VertxHttpRecorder.startServer. It uses the
 * values stored under proxykey70 and proxykey30.
 */
public class VertxHttpProcessor$openSocket189362710 implements io.quarkus.runtime.StartupTask{

	public VertxHttpProcessor$openSocket189362710() {
	}

	public void deploy(io.quarkus.runtime.StartupContext context) {

		context.setCurrentBuildStepName("VertxHttpProcessor.openSocket");

		deploy_0(context,$quarkus$createArray());
	}

	public void deploy_0(io.quarkus.runtime.StartupContext context, java.lang.Object[] parameters){

		io.quarkus.vertx.http.runtime.HttpBuildTimeConfig HttpBuildTimeConfig_2 = io.quarkus.runtime.generated.Config.HttpBuildTimeConfig;
		io.quarkus.vertx.http.runtime.management.ManagementInterfaceBuildTimeConfig ManagementInterfaceBuildTimeConfig_3 = io.quarkus.runtime.generated.Config.ManagementInterfaceBuildTimeConfig;
		io.quarkus.vertx.http.runtime.HttpConfiguration HttpConfiguration_4 = io.quarkus.runtime.generated.Config.HttpConfiguration_2;
		io.quarkus.vertx.http.runtime.management.ManagementInterfaceConfiguration ManagementInterfaceConfiguration_5 = io.quarkus.runtime.generated.Config.ManagementInterfaceConfiguration;
		io.quarkus.runtime.RuntimeValue runtimeValue_HttpConfiguration = new io.quarkus.runtime.RuntimeValue(HttpConfiguration_4);
		io.quarkus.runtime.RuntimeValue runtimeValue_ManagementInterfaceConfiguration = new io.quarkus.runtime.RuntimeValue(ManagementInterfaceConfiguration_5);
		io.quarkus.vertx.http.runtime.VertxHttpRecorder VertxHttpRecorder_6 = new io.quarkus.vertx.http.runtime.VertxHttpRecorder(HttpBuildTimeConfig_2,ManagementInterfaceBuildTimeConfig_3,runtimeValue_HttpConfiguration,runtimeValue_ManagementInterfaceConfiguration);

		// Passed empty; this task adds nothing to it.
		java.util.ArrayList ArrayList_7 = new java.util.ArrayList();

		java.lang.Object object_Supplier = context.getValue("proxykey70");
		// The shutdown context is looked up by its class name rather than by a proxykey entry, and
		// it must be present before this runs.
		java.lang.Object object_ShutdownContext = context.getValue("io.quarkus.runtime.ShutdownContext");
		java.lang.Object object_LaunchMode = io.quarkus.runtime.LaunchMode.valueOf("NORMAL");
		java.lang.Object object_Supplier_8 = context.getValue("proxykey30");
		// The four booleans are positional (false, true, false, true). Swapping them still
		// compiles but changes what startServer receives.
		try {
			VertxHttpRecorder_6.startServer((java.util.function.Supplier) object_Supplier,(io.quarkus.runtime.ShutdownContext) object_ShutdownContext,(io.quarkus.runtime.LaunchMode) object_LaunchMode,(boolean) false,(boolean) true,(java.util.function.Supplier) object_Supplier_8,(java.util.List) ArrayList_7,(boolean) false,(boolean) true);
		} catch (java.lang.Throwable e) {
			throw sneakyThrow(e);
		}
	}

	public Object[] $quarkus$createArray() {
		return new Object[] {
		};
	}

	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
		throw (T) t;
	}
}
