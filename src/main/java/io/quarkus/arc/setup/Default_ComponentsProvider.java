/*
 * Supplies the bean container with a fixed list of beans built by hand. getComponents makes one
 * Bean per component, pairing its types, scope and qualifiers with a creator lambda. The container
 * calls Bean.get, which builds dependent beans directly, takes others from the active context of
 * their scope, and wraps request-scoped ones in a client proxy. Creators resolve their
 * dependencies through Arc.container() at creation time. They set non-public fields or call
 * lifecycle methods by reflection through inject, postConstruct and construct. Synthetic beans
 * defer to functions that ArcRecorder holds under each identifier.
 */
package io.quarkus.arc.setup;

import io.quarkus.arc.Arc;
import io.quarkus.arc.Components;
import io.quarkus.arc.ComponentsProvider;
import io.quarkus.arc.InjectableBean;
import io.quarkus.arc.InjectableInstance;
import io.quarkus.arc.runtime.ArcRecorder;
import io.quarkus.runtime.generated.Config;

import jakarta.enterprise.context.ApplicationScoped;
import jakarta.enterprise.context.Dependent;
import jakarta.enterprise.context.RequestScoped;
import jakarta.enterprise.context.spi.CreationalContext;
import jakarta.enterprise.inject.Any;
import jakarta.enterprise.inject.Default;
import jakarta.inject.Singleton;

import java.lang.annotation.Annotation;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;

/**
 * The bean container's components: the beans the jobs look up, each built by its creator the way the bean
 * container would inject it, and a bean for each synthetic bean whose creation function the two
 * SyntheticBeansProcessor tasks hand over.
 */
public class Default_ComponentsProvider implements ComponentsProvider {

    private static final Annotation[] DEFAULT = { Default.Literal.INSTANCE };

    @Override
    public Components getComponents() {
        List<InjectableBean<?>> beans = new ArrayList<>();
        // synthetic beans, created by the functions registered under their identifiers
        synthetic(beans, "io_quarkus_micrometer_runtime_binder_HttpBinderConfiguration_ed52a13ec8122ca194e382508d73ec7220bb7732",
                io.quarkus.micrometer.runtime.binder.HttpBinderConfiguration.class);
        // A bean listed with several types can be looked up by any of them; the first type becomes
        // its bean class.
        synthetic(beans, "io_quarkus_oidc_runtime_DefaultTokenIntrospectionUserInfoCache_b8a0763c78fbd37f3e4304029446984bc60724b0",
                io.quarkus.oidc.runtime.DefaultTokenIntrospectionUserInfoCache.class,
                io.quarkus.oidc.TokenIntrospectionCache.class, io.quarkus.oidc.UserInfoCache.class);
        // An empty qualifier array leaves only @Any, so these two beans do not answer a plain
        // @Default lookup for EventLoopGroup.
        synthetic(beans, "io_netty_channel_EventLoopGroup_06abb04b8d3bf6733527a55687d18606021e7fd3", new Annotation[0],
                io.netty.channel.EventLoopGroup.class);
        synthetic(beans, "io_netty_channel_EventLoopGroup_67c518110073b27accf75cf9340a9d4b218043d8", new Annotation[0],
                io.netty.channel.EventLoopGroup.class);
        synthetic(beans, "java_lang_Object_b49eef409da9bd88621c260e1a58c4aaaa2f771a", new Annotation[0], String[].class);
        synthetic(beans, "io_vertx_ext_web_Router_c4b5b978284772a5145c279f1fc79bbfdf406675", io.vertx.ext.web.Router.class);
        // Both AgroalDataSource and javax.sql.DataSource lookups resolve to this one bean.
        synthetic(beans, "io_agroal_api_AgroalDataSource_d57ffeb117c7359a64b62bfcd1f45b8878f49680",
                io.agroal.api.AgroalDataSource.class, javax.sql.DataSource.class);
        synthetic(beans, "io_quarkus_vertx_http_runtime_security_BasicAuthenticationMechanism_5d8cd432eb19b071245394468a24fceab684333e",
                io.quarkus.vertx.http.runtime.security.BasicAuthenticationMechanism.class,
                io.quarkus.vertx.http.runtime.security.HttpAuthenticationMechanism.class);
        synthetic(beans, "io_smallrye_context_SmallRyeManagedExecutor_c8a6ee336643116a9fee059a268fd28fbb8024a8",
                io.smallrye.context.SmallRyeManagedExecutor.class, org.eclipse.microprofile.context.ManagedExecutor.class);
        synthetic(beans, "java_util_concurrent_ScheduledExecutorService_1b99e1c346b34659814e428c17b35c11784b2a51",
                java.util.concurrent.ScheduledExecutorService.class, java.util.concurrent.ExecutorService.class);
        synthetic(beans, "io_apicurio_common_apps_config_DynamicConfigPropertyList_20661dfdec255e91ef4b16be0d5c405436e3085e",
                io.apicurio.common.apps.config.DynamicConfigPropertyList.class);
        synthetic(beans, "io_quarkus_oidc_runtime_TenantConfigBean_53cb2f8776999f0e44661aedfae5431025334e5f",
                io.quarkus.oidc.runtime.TenantConfigBean.class);
        synthetic(beans, "io_vertx_mutiny_ext_web_Router_699a59409fb0af34fca1a238b17f88f025b00790", io.vertx.mutiny.ext.web.Router.class);
        synthetic(beans, "io_vertx_core_Vertx_74affa450965de1cd6a7217ce7ce0dbad2c16185", io.vertx.core.Vertx.class);
        synthetic(beans, "io_quarkus_scheduler_common_runtime_SchedulerContext_13d0105025376204c07ded01863131f2c70f0ef5",
                io.quarkus.scheduler.common.runtime.SchedulerContext.class);
        synthetic(beans, "io_quarkus_datasource_runtime_DataSourcesHealthSupport_a462db23b1edc54f64563b812c89553f5d899a82",
                io.quarkus.datasource.runtime.DataSourcesHealthSupport.class);
        synthetic(beans, "jakarta_servlet_ServletContext_d59ebc0a3d30e865effc63fb285d022008bbb8f3", jakarta.servlet.ServletContext.class);
        synthetic(beans, "io_quarkus_agroal_runtime_DataSourceSupport_3b730978c4e0d14dd46ee3d7e359d0eb99628b33",
                io.quarkus.agroal.runtime.DataSourceSupport.class);
        synthetic(beans, "io_quarkus_jackson_runtime_JacksonSupport_56c398dc3fd5ab91aef6017dac718758e82b45da",
                io.quarkus.jackson.runtime.JacksonSupport.class);

        // request-scoped beans, reached through client proxies
        beans.add(new Bean<>("CurrentVertxRequest", RequestScoped.class, DEFAULT,
                cc -> new io.quarkus.vertx.http.runtime.CurrentVertxRequest(),
                io.quarkus.vertx.http.runtime.CurrentVertxRequest.class));
        // The bean is listed only under the CurrentIdentityAssociation interface, which becomes
        // its bean class, so Bean.get proxies it with java.lang.reflect.Proxy. The manager field
        // is filled in each time a new request-scoped instance is created.
        beans.add(new Bean<>("SecurityIdentityAssociation", RequestScoped.class, DEFAULT,
                cc -> inject(new io.quarkus.security.runtime.SecurityIdentityAssociation(), "identityProviderManager",
                        instance(io.quarkus.security.identity.IdentityProviderManager.class)),
                io.quarkus.security.identity.CurrentIdentityAssociation.class));

        // health
        beans.add(new Bean<>("SmallRyeHealthReporter", Singleton.class, DEFAULT, cc -> healthReporter(),
                io.smallrye.health.SmallRyeHealthReporter.class));
        // The Readiness qualifier, together with the added @Any, lets the reporter's readiness and
        // all-health selections find this check; it has no @Default.
        beans.add(new Bean<>("DataSourceHealthCheck", ApplicationScoped.class,
                new Annotation[] { org.eclipse.microprofile.health.Readiness.Literal.INSTANCE },
                cc -> postConstruct(new io.quarkus.agroal.runtime.health.DataSourceHealthCheck(), "init"),
                io.quarkus.agroal.runtime.health.DataSourceHealthCheck.class, org.eclipse.microprofile.health.HealthCheck.class));
        // Built with a plain constructor; unlike the datasource check above, no init method is run
        // on it.
        beans.add(new Bean<>("ResponseTimeoutReadinessCheck", ApplicationScoped.class,
                new Annotation[] { org.eclipse.microprofile.health.Readiness.Literal.INSTANCE },
                cc -> new io.apicurio.registry.metrics.health.readiness.ResponseTimeoutReadinessCheck(),
                io.apicurio.registry.metrics.health.readiness.ResponseTimeoutReadinessCheck.class,
                org.eclipse.microprofile.health.HealthCheck.class));

        // metrics
        beans.add(new Bean<>("PrometheusMeterRegistry", Singleton.class, DEFAULT, cc -> new io.micrometer.prometheus.PrometheusMeterRegistry(
                new io.quarkus.micrometer.runtime.export.PrometheusMeterRegistryProvider().configure(Config.PrometheusRuntimeConfig),
                new io.prometheus.client.CollectorRegistry(true), io.micrometer.core.instrument.Clock.SYSTEM, null),
                io.micrometer.prometheus.PrometheusMeterRegistry.class, io.micrometer.core.instrument.MeterRegistry.class));

        // datasource
        beans.add(new Bean<>("DataSources", Singleton.class, DEFAULT, cc -> new io.quarkus.agroal.runtime.DataSources(
                Config.DataSourcesBuildTimeConfig, Config.DataSourcesRuntimeConfig, Config.DataSourcesJdbcBuildTimeConfig,
                Config.DataSourcesJdbcRuntimeConfig, Config.TransactionManagerConfiguration,
                com.arjuna.ats.jta.TransactionManager.transactionManager(), null,
                new com.arjuna.ats.internal.jta.transaction.arjunacore.TransactionSynchronizationRegistryImple(),
                instance(io.quarkus.agroal.runtime.DataSourceSupport.class),
                Arc.container().select(io.agroal.api.AgroalPoolInterceptor.class, Any.Literal.INSTANCE),
                Arc.container().select(io.quarkus.agroal.runtime.AgroalOpenTelemetryWrapper.class)),
                io.quarkus.agroal.runtime.DataSources.class));

        // security
        beans.add(new Bean<>("IdentityProviderManager", Singleton.class, DEFAULT,
                cc -> inject(inject(new io.quarkus.security.runtime.IdentityProviderManagerCreator(), "identityProviders",
                        Arc.container().select(io.quarkus.security.identity.IdentityProvider.class)), "augmentors",
                        Arc.container().select(io.quarkus.security.identity.SecurityIdentityAugmentor.class)).ipm(),
                io.quarkus.security.identity.IdentityProviderManager.class));
        // Each dependency is resolved when the authenticator is first created; the identity
        // provider Instance is passed as a raw InjectableInstance.
        beans.add(new Bean<>("HttpAuthenticator", Singleton.class, DEFAULT, cc -> new io.quarkus.vertx.http.runtime.security.HttpAuthenticator(
                instance(io.quarkus.security.identity.IdentityProviderManager.class),
                Arc.container().select(io.quarkus.vertx.http.runtime.security.PathMatchingHttpSecurityPolicy.class),
                Arc.container().select(io.quarkus.vertx.http.runtime.security.HttpAuthenticationMechanism.class),
                (InjectableInstance) Arc.container().select(io.quarkus.security.identity.IdentityProvider.class)),
                io.quarkus.vertx.http.runtime.security.HttpAuthenticator.class));
        // HttpAuthorizer is built through construct, which makes its constructor accessible; the
        // arguments must follow that constructor's parameter order.
        beans.add(new Bean<>("HttpAuthorizer", Singleton.class, DEFAULT, cc -> construct(io.quarkus.vertx.http.runtime.security.HttpAuthorizer.class,
                instance(io.quarkus.vertx.http.runtime.security.HttpAuthenticator.class),
                instance(io.quarkus.security.identity.IdentityProviderManager.class),
                new io.quarkus.security.spi.runtime.AuthorizationController(),
                Arc.container().select(io.quarkus.vertx.http.runtime.security.HttpSecurityPolicy.class)),
                io.quarkus.vertx.http.runtime.security.HttpAuthorizer.class));
        // Registered both as itself and as an HttpSecurityPolicy, so the HttpAuthorizer select
        // above finds it along with ServletHttpSecurityPolicy.
        beans.add(new Bean<>("PathMatchingHttpSecurityPolicy", Singleton.class, DEFAULT,
                cc -> new io.quarkus.vertx.http.runtime.security.PathMatchingHttpSecurityPolicy(),
                io.quarkus.vertx.http.runtime.security.PathMatchingHttpSecurityPolicy.class,
                io.quarkus.vertx.http.runtime.security.HttpSecurityPolicy.class));
        // inject returns its target, so the calls nest: the inner one sets log, the outer one sets
        // ipm. The bean is exposed only as IdentityManager.
        beans.add(new Bean<>("QuarkusIdentityManager", Singleton.class, DEFAULT, cc -> inject(inject(
                new io.quarkus.undertow.runtime.QuarkusIdentityManager(), "log",
                org.jboss.logging.Logger.getLogger(io.quarkus.undertow.runtime.QuarkusIdentityManager.class)),
                "ipm", instance(io.quarkus.security.identity.IdentityProviderManager.class)),
                io.undertow.security.idm.IdentityManager.class));
        beans.add(new Bean<>("ServletHttpSecurityPolicy", Singleton.class, DEFAULT,
                cc -> new io.quarkus.undertow.runtime.ServletHttpSecurityPolicy(),
                io.quarkus.undertow.runtime.ServletHttpSecurityPolicy.class, io.quarkus.vertx.http.runtime.security.HttpSecurityPolicy.class));
        // The resolver's fields are set one by one, and postConstruct comes last so that
        // verifyResolvers runs on a fully injected object.
        beans.add(new Bean<>("DefaultTenantConfigResolver", Singleton.class, DEFAULT, cc -> {
            io.quarkus.oidc.runtime.DefaultTenantConfigResolver resolver = new io.quarkus.oidc.runtime.DefaultTenantConfigResolver();
            // select returns an Instance that is resolved only when read, unlike instance(), which
            // resolves at once.
            inject(resolver, "tenantResolver", Arc.container().select(io.quarkus.oidc.TenantResolver.class));
            inject(resolver, "tenantConfigResolver", Arc.container().select(io.quarkus.oidc.TenantConfigResolver.class));
            inject(resolver, "tenantConfigBean", instance(io.quarkus.oidc.runtime.TenantConfigBean.class));
            inject(resolver, "tokenStateManager", Arc.container().select(io.quarkus.oidc.TokenStateManager.class));
            inject(resolver, "tokenIntrospectionCache", Arc.container().select(io.quarkus.oidc.TokenIntrospectionCache.class));
            inject(resolver, "userInfoCache", Arc.container().select(io.quarkus.oidc.UserInfoCache.class));
            // securityEvent is an Event obtained from the bean manager, not from a bean lookup.
            inject(resolver, "securityEvent", Arc.container().beanManager().getEvent().select(io.quarkus.oidc.SecurityEvent.class));
            return postConstruct(resolver, "verifyResolvers");
        }, io.quarkus.oidc.runtime.DefaultTenantConfigResolver.class));
        beans.add(new Bean<>("DefaultTokenStateManager", Singleton.class, DEFAULT,
                cc -> new io.quarkus.oidc.runtime.DefaultTokenStateManager(), io.quarkus.oidc.TokenStateManager.class));
        // Creating this mechanism resolves the resolver singleton, so the resolver and its
        // verifyResolvers call come first.
        beans.add(new Bean<>("OidcAuthenticationMechanism", Singleton.class, DEFAULT,
                cc -> new io.quarkus.oidc.runtime.OidcAuthenticationMechanism(instance(io.quarkus.oidc.runtime.DefaultTenantConfigResolver.class)),
                io.quarkus.oidc.runtime.OidcAuthenticationMechanism.class, io.quarkus.vertx.http.runtime.security.HttpAuthenticationMechanism.class));
        // The provider's tenantResolver field receives the same resolver singleton that the
        // mechanism above is given.
        beans.add(new Bean<>("OidcIdentityProvider", Singleton.class, DEFAULT,
                cc -> inject(new io.quarkus.oidc.runtime.OidcIdentityProvider(), "tenantResolver",
                        instance(io.quarkus.oidc.runtime.DefaultTenantConfigResolver.class)),
                io.quarkus.oidc.runtime.OidcIdentityProvider.class, io.quarkus.security.identity.IdentityProvider.class));

        // JSON
        beans.add(new Bean<>("ObjectMapper", Singleton.class, DEFAULT, cc -> new io.quarkus.jackson.runtime.ObjectMapperProducer()
                .objectMapper(Arc.container().select(io.quarkus.jackson.ObjectMapperCustomizer.class, Any.Literal.INSTANCE)
                        .stream().toList(), Config.JacksonBuildTimeConfig, instance(io.quarkus.jackson.runtime.JacksonSupport.class)),
                com.fasterxml.jackson.databind.ObjectMapper.class));

        // Names of the annotation types that count as qualifiers, passed to the container as
        // strings.
        Set<String> qualifiers = new HashSet<>();
        for (Class<?> qualifier : Arrays.asList(Default.class, Any.class, jakarta.inject.Named.class,
                jakarta.enterprise.context.Initialized.class, jakarta.enterprise.context.BeforeDestroyed.class,
                jakarta.enterprise.context.Destroyed.class, org.eclipse.microprofile.health.Liveness.class,
                org.eclipse.microprofile.health.Readiness.class, org.eclipse.microprofile.health.Startup.class,
                io.smallrye.health.api.Wellness.class, io.smallrye.health.api.HealthGroup.class,
                io.quarkus.agroal.DataSource.class, io.quarkus.agroal.runtime.JdbcDriver.class,
                io.quarkus.micrometer.runtime.MeterFilterConstraint.class)) {
            qualifiers.add(qualifier.getName());
        }
        // Only the bean list and the qualifier names carry content; every other collection given
        // to Components is empty.
        return new Components(beans, List.of(), List.of(), Set.of(), Map.of(), List::of, Map.of(), qualifiers);
    }

    private static void synthetic(List<InjectableBean<?>> beans, String identifier, Class<?>... types) {
        synthetic(beans, identifier, DEFAULT, types);
    }

    private static void synthetic(List<InjectableBean<?>> beans, String identifier, Annotation[] qualifiers, Class<?>... types) {
        // The function is looked up by identifier each time the creator runs, not when the list is
        // built, and it is called with a null context. Being singletons, these beans are kept by
        // the singleton context after first creation.
        beans.add(new Bean<>(identifier, Singleton.class, qualifiers,
                cc -> ArcRecorder.syntheticBeanProviders.get(identifier).apply(null), types));
    }

    /**
     * Fills the reporter's check selections by reflection and only then calls its postConstruct,
     * so that method sees every field set.
     */
    private static io.smallrye.health.SmallRyeHealthReporter healthReporter() {
        io.smallrye.health.SmallRyeHealthReporter reporter = new io.smallrye.health.SmallRyeHealthReporter();
        Class<org.eclipse.microprofile.health.HealthCheck> check = org.eclipse.microprofile.health.HealthCheck.class;
        Class<io.smallrye.health.api.AsyncHealthCheck> async = io.smallrye.health.api.AsyncHealthCheck.class;
        Annotation[][] kinds = { { org.eclipse.microprofile.health.Liveness.Literal.INSTANCE },
                { org.eclipse.microprofile.health.Readiness.Literal.INSTANCE }, { io.smallrye.health.api.Wellness.Literal.INSTANCE },
                { org.eclipse.microprofile.health.Startup.Literal.INSTANCE }, { Any.Literal.INSTANCE } };
        String[] names = { "liveness", "readiness", "wellness", "startup", "allHealth" };
        for (int i = 0; i < kinds.length; i++) {
            // For i = 1 the names are readinessChecks and asyncReadinessChecks; the entry at i = 4
            // breaks the pattern, as the next line shows.
            String name = names[i] + "Checks";
            String asyncName = "async" + Character.toUpperCase(names[i].charAt(0)) + names[i].substring(1) + "Checks";
            inject(reporter, name, Arc.container().select(check, kinds[i]));
            // The Any kind at index 4 selects every check of its sort, so allHealthChecks and
            // allAsyncHealthChecks also contain the liveness, readiness, wellness and startup
            // checks.
            inject(reporter, i == 4 ? "allAsyncHealthChecks" : asyncName, Arc.container().select(async, kinds[i]));
        }
        inject(reporter, "beanManager", Arc.container().beanManager());
        inject(reporter, "asyncHealthCheckFactory", new io.smallrye.health.AsyncHealthCheckFactory());
        reporter.postConstruct();
        return reporter;
    }

    /**
     * Resolves the type through the container at call time; it is used only inside creators, which
     * run after all beans have been handed to the container.
     */
    private static <T> T instance(Class<T> type) {
        return Arc.container().instance(type).get();
    }

    /** Sets a field the bean container would inject. */
    private static <T> T inject(T target, String name, Object value) {
        try {
            // Searches the runtime class first and then each superclass, so a field declared lower
            // in the hierarchy wins over one of the same name above it.
            for (Class<?> type = target.getClass(); type != null; type = type.getSuperclass()) {
                for (Field field : type.getDeclaredFields()) {
                    if (field.getName().equals(name)) {
                        field.setAccessible(true);
                        // A value of the wrong type makes set throw IllegalArgumentException,
                        // which is not caught here.
                        field.set(target, value);
                        return target;
                    }
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        // Reached when no class in the chain declares the name; returning the target on success is
        // what lets calls be nested.
        throw new IllegalStateException("No field " + name + " on " + target.getClass());
    }

    private static <T> T postConstruct(T target, String name) {
        try {
            // getDeclaredMethod looks only at the runtime class, not its superclasses, and needs a
            // no-argument method. An exception thrown by the method arrives as
            // InvocationTargetException and is wrapped like the others.
            Method method = target.getClass().getDeclaredMethod(name);
            method.setAccessible(true);
            method.invoke(target);
            return target;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Calls the one constructor of a class whose constructor is not public. */
    private static <T> T construct(Class<T> type, Object... arguments) {
        try {
            // getDeclaredConstructors has no fixed order, so index 0 is dependable only when the
            // class declares one constructor; arguments are matched to its parameters by position.
            Constructor<?> constructor = type.getDeclaredConstructors()[0];
            constructor.setAccessible(true);
            return type.cast(constructor.newInstance(arguments));
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * One bean: its types, scope and qualifiers, and the creator that builds its instance. A request-scoped bean is
     * handed out as a client proxy that looks the instance up in the active request context on each call.
     */
    static final class Bean<T> implements InjectableBean<T> {
        private final String identifier;
        private final Class<? extends Annotation> scope;
        private final Set<Annotation> qualifiers = new HashSet<>();
        private final Set<Type> types = new HashSet<>();
        private final Function<CreationalContext<T>, T> creator;
        private final Class<?> beanClass;
        /**
         * The client proxy, made on the first get of a request-scoped bean and reused after that;
         * volatile so other threads see it once written.
         */
        private volatile Object proxy;

        @SuppressWarnings("unchecked")
        Bean(String identifier, Class<? extends Annotation> scope, Annotation[] qualifiers,
                Function<CreationalContext<T>, ?> creator, Class<?>... types) {
            this.identifier = identifier;
            this.scope = scope;
            this.qualifiers.addAll(Arrays.asList(qualifiers));
            // Every bean carries @Any, whatever qualifiers it was given.
            this.qualifiers.add(Any.Literal.INSTANCE);
            // The creator is typed with ? in the signature and cast back to T unchecked; a creator
            // returning the wrong type fails only where the instance is used.
            this.creator = (Function<CreationalContext<T>, T>) creator;
            // The first listed type becomes the bean class, so at least one type is required; an
            // empty array fails here with ArrayIndexOutOfBoundsException.
            this.beanClass = types[0];
            this.types.addAll(Arrays.asList(types));
            // Object is added so that every bean matches a lookup by Object.
            this.types.add(Object.class);
        }

        @Override
        public String getIdentifier() {
            return identifier;
        }

        @Override
        public Set<Type> getTypes() {
            return types;
        }

        @Override
        public Set<Annotation> getQualifiers() {
            return qualifiers;
        }

        @Override
        public Class<? extends Annotation> getScope() {
            return scope;
        }

        @Override
        public Class<?> getBeanClass() {
            return beanClass;
        }

        @Override
        public T create(CreationalContext<T> creationalContext) {
            // None of the creators given in getComponents reads the context passed here.
            return creator.apply(creationalContext);
        }

        @Override
        public void destroy(T instance, CreationalContext<T> creationalContext) {
            // Only DataSources gets extra teardown; the context is released for every bean.
            if (instance instanceof io.quarkus.agroal.runtime.DataSources) {
                ((io.quarkus.agroal.runtime.DataSources) instance).stop(); // its @PreDestroy: closes the pools
            }
            creationalContext.release();
        }

        @SuppressWarnings("unchecked")
        @Override
        public T get(CreationalContext<T> creationalContext) {
            // No bean in getComponents uses Dependent scope, but such a bean would be built anew
            // on each get.
            if (scope == Dependent.class) {
                return create(creationalContext);
            } else if (scope != RequestScoped.class) {
                // Singleton and application-scoped beans come from the active context of their
                // scope, which creates the instance once and keeps it.
                return Arc.container().getActiveContext(scope).get(this, creationalContext);
            }
            if (proxy == null) {
                // java.lang.reflect.Proxy can implement only interfaces, so CurrentVertxRequest,
                // whose bean class is a class, gets the hand-written subclass instead.
                proxy = beanClass == io.quarkus.vertx.http.runtime.CurrentVertxRequest.class
                        ? new CurrentVertxRequest_ClientProxy((Bean<io.quarkus.vertx.http.runtime.CurrentVertxRequest>) this)
                        : Proxy.newProxyInstance(beanClass.getClassLoader(), new Class<?>[] { beanClass }, (p, method, args) -> {
                            try {
                                // Each call looks the instance up again, so a proxy held across
                                // requests reaches the current request's instance. The target's
                                // own exception is rethrown unwrapped.
                                return method.invoke(contextualInstance(), args);
                            } catch (InvocationTargetException e) {
                                throw e.getCause();
                            }
                        });
            }
            return (T) proxy;
        }

        T contextualInstance() {
            // A request context must be active when this runs. A fresh creational context is made
            // on every call and is used only when the context holds no instance yet.
            return Arc.container().getActiveContext(scope).get(this, Arc.container().beanManager().createCreationalContext(this));
        }
    }

    /** The client proxy of the request-scoped CurrentVertxRequest, which is a class. */
    static final class CurrentVertxRequest_ClientProxy extends io.quarkus.vertx.http.runtime.CurrentVertxRequest {
        /**
         * The overridden methods forward to the active request's instance through this bean and
         * leave the proxy's inherited state unused.
         */
        private final Bean<io.quarkus.vertx.http.runtime.CurrentVertxRequest> bean;

        CurrentVertxRequest_ClientProxy(Bean<io.quarkus.vertx.http.runtime.CurrentVertxRequest> bean) {
            this.bean = bean;
        }

        @Override
        public io.vertx.ext.web.RoutingContext getCurrent() {
            // Each method resolves the instance anew, as the JDK proxy does for interface beans.
            return bean.contextualInstance().getCurrent();
        }

        @Override
        public io.quarkus.vertx.http.runtime.CurrentVertxRequest setCurrent(io.vertx.ext.web.RoutingContext current) {
            return bean.contextualInstance().setCurrent(current);
        }

        @Override
        public io.quarkus.vertx.http.runtime.CurrentVertxRequest setCurrent(io.vertx.ext.web.RoutingContext current, Object other) {
            return bean.contextualInstance().setCurrent(current, other);
        }

        @Override
        public Object getOtherHttpContextObject() {
            return bean.contextualInstance().getOtherHttpContextObject();
        }

        @Override
        public void setOtherHttpContextObject(Object other) {
            bean.contextualInstance().setOtherHttpContextObject(other);
        }
    }
}
