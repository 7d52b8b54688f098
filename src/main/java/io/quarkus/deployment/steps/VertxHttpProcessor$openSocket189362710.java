/*
 * Starts the HTTP server from values that earlier tasks put in the shared StartupContext. deploy
 * records the step name and calls deploy_0, which builds a fresh VertxHttpRecorder from the
 * generated configuration. deploy_0 then calls startServer with the supplier under proxykey70, the
 * shutdown context, launch mode NORMAL, the supplier under proxykey30 and an empty list of
 * websocket subprotocols. Any Throwable from startServer is rethrown unchanged through
 * sneakyThrow.
 */
package io.quarkus.deployment.steps;

public class VertxHttpProcessor$openSocket189362710 implements io.quarkus.runtime.StartupTask{

	public VertxHttpProcessor$openSocket189362710() {
	}

	public void deploy(io.quarkus.runtime.StartupContext context) {

		context.setCurrentBuildStepName("VertxHttpProcessor.openSocket");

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

		// The list stays empty and is passed to startServer as it is.
		java.util.ArrayList websocketSubProtocols = new java.util.ArrayList();

		// The shutdown context is looked up by its class name rather than by a proxykey entry, and
		// it must be present before this runs.
		// The four booleans are positional (false, true, false, true). Swapping them still
		// compiles but changes what startServer receives.
		try {
			VertxHttpRecorder.startServer((java.util.function.Supplier) context.getValue("proxykey70"),(io.quarkus.runtime.ShutdownContext) context.getValue("io.quarkus.runtime.ShutdownContext"),io.quarkus.runtime.LaunchMode.valueOf("NORMAL"),false,true,(java.util.function.Supplier) context.getValue("proxykey30"),websocketSubProtocols,false,true);
		} catch (java.lang.Throwable e) {
			// sneakyThrow never returns; the throw keyword only satisfies the compiler, and the
			// original exception, checked or not, reaches the caller of deploy without being
			// wrapped.
			throw sneakyThrow(e);
		}
	}

	public Object[] $quarkus$createArray() {
		return new Object[] {
		};
	}

	/**
	 * The cast to T is erased at run time, so it never fails and t is thrown as it is. T is
	 * inferred as RuntimeException at the call site, which lets checked exceptions pass without a
	 * throws clause.
	 */
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
		throw (T) t;
	}
}
