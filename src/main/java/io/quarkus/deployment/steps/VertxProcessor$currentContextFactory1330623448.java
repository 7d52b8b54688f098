/*
 * Creates a context handler with VertxRecorder.currentContextFactory and stores it under
 * proxykey49, where other tasks can read it from the shared StartupContext. Unlike the HTTP tasks,
 * this recorder is built with no configuration.
 */
package io.quarkus.deployment.steps;

public class VertxProcessor$currentContextFactory1330623448 implements io.quarkus.runtime.StartupTask{

	public VertxProcessor$currentContextFactory1330623448() {
	}

	public void deploy(io.quarkus.runtime.StartupContext context) {
		context.setCurrentBuildStepName("VertxProcessor.currentContextFactory");
		deploy_0(context,$quarkus$createArray());
	}

	public void deploy_0(io.quarkus.runtime.StartupContext context, java.lang.Object[] parameters){
		io.quarkus.vertx.runtime.VertxRecorder VertxRecorder = new io.quarkus.vertx.runtime.VertxRecorder();
		java.lang.Object object_ContextHandler = VertxRecorder.currentContextFactory();
		context.putValue("proxykey49", object_ContextHandler);
	}

	public Object[] $quarkus$createArray() {
		return new Object[] {
		};
	}
}
