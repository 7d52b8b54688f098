/*
 * Drives one start-stop cycle of the registry application. doStart records timing, fills the
 * Config roots, creates the StartupContext that every task shares, deploys the tasks one after
 * another on the calling thread and prints the start-up line. doStop closes that same context, so
 * it must follow a doStart.
 */
package io.quarkus.runner;

import io.quarkus.bootstrap.runner.Timing;
import io.quarkus.deployment.steps.*;
import io.quarkus.runtime.Application;
import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;
import io.quarkus.runtime.generated.Config;

import java.util.List;

/**
 * Builds the config and runs every start-up task in an order where each proxy key is stored before it is read; the
 * comments in the tasks state those orders. Closing the context on stop runs the shutdown tasks they registered.
 */
public class ApplicationImpl extends Application {

    /**
     * Comma-separated feature names used only for the start-up timing line; nothing in this class
     * enables or checks them.
     */
    private static final String FEATURES = "agroal, cdi, jdbc-mssql, micrometer, narayana-jta, oidc, resteasy, resteasy-jackson, "
            + "scheduler, security, servlet, smallrye-context-propagation, smallrye-health, vertx";

    /**
     * Set in doStart and closed in doStop; if doStop is called first, the field is still null and
     * the call throws NullPointerException.
     */
    private StartupContext startupContext;

    public ApplicationImpl() {
        super(false);
    }

    @Override
    protected void doStart(String[] args) {
        Timing.staticInitStarted(false);
        Timing.mainStarted();
        // Must come before the tasks, which read the static Config roots directly; those roots
        // stay null until this call fills them.
        Config.initialize();
        startupContext = new StartupContext();
        startupContext.setCommandLineArguments(args);
        // The order is a dependency order: a task must follow every task whose keys it reads. For
        // example, VertxCoreProcessor$createVertxThreadFactory (proxykey23) comes before
        // ThreadPoolSetup$createExecutor2117483448, which in turn precedes the context-propagation
        // task that reads proxykey67; VertxHttpProcessor$openSocket189362710 is last. List.of
        // gives an immutable list and rejects null entries.
        List<StartupTask> tasks = List.of(
                new LoggingResourceProcessor$setupLoggingRuntimeInit(),
                new ConfigGenerationBuildStep$checkForBuildTimeConfigChange1532146938(),
                new BlockingOperationControlBuildStep$blockingOP(),
                new VertxProcessor$currentContextFactory1330623448(),
                new VertxCoreProcessor$createVertxContextHandlers784870001(),
                new VertxCoreProcessor$createVertxThreadFactory(),
                new VertxCoreProcessor$calculateEventLoopThreads(),
                new UndertowBuildStep$servletContextBean1962634234(),
                new DataSourcesExcludedFromHealthChecksProcessor$produceBean(),
                new AgroalProcessor$generateDataSourceSupportBean(),
                new JacksonProcessor$jacksonSupport(),
                new SyntheticBeansProcessor$initStatic1190120725(),
                new ArcProcessor$initializeContainer(),
                new ThreadPoolSetup$createExecutor2117483448(),
                new VertxBinderProcessor$build1514299033(),
                new VertxCoreProcessor$build1776260624(),
                new VertxHttpProcessor$preinitializeRouter1141331088(),
                new MicrometerProcessor$configureRegistry(),
                new ResteasyStandaloneBuildStep$defaultAuthFailureHandler(),
                new CORSProcessor$setupCors(),
                new HttpSecurityProcessor$setupAuthenticationMechanisms(),
                new PrometheusRegistryProcessor$createPrometheusRoute(),
                new SmallRyeContextPropagationProcessor$createSynthBeansForConfiguredInjectionPoints(),
                new OidcBuildStep$setup(),
                new AgroalProcessor$generateDataSourceBeans(),
                new DynamicConfigPropertyListProcessor$produce(),
                new SchedulerProcessor$create(),
                new SyntheticBeansProcessor$initRuntime975230615(),
                new AgroalMetricsProcessor$registerMetrics(),
                new VertxBinderProcessor$configureBinderAdapter(),
                new VertxHttpProcessor$initializeRouter938601780(),
                new UndertowBuildStep$build767851419(),
                new UndertowBuildStep$boot142630145(),
                new VertxHttpProcessor$finalizeRouter2040953008(),
                new VertxHttpProcessor$openSocket189362710());
        // Deployment is sequential; an exception from any task propagates out of doStart, and the
        // tasks after it never run.
        for (StartupTask task : tasks) {
            task.deploy(startupContext);
        }
        // Reached only when every task deployed without throwing; it reports getName, the FEATURES
        // string and the prod profile.
        Timing.printStartupTime(getName(), "1.0.0", "3.2.9.Final", FEATURES, List.of("prod"), false, false);
    }

    @Override
    protected void doStop() {
        startupContext.close();
    }

    @Override
    public String getName() {
        // The name that the start-up timing line reports.
        return "registry";
    }
}
