/*
 * Builds ArC's bean registry as a list of RegisteredBean descriptors, each carrying a scope, a
 * bean class, a type set, qualifiers and injection point types, and returns them inside a
 * Components. A descriptor either brings its own creator function or passes null, in which case
 * RegisteredBean.create applies the function ArcRecorder holds under the descriptor's identifier;
 * either way, the listed injection points are resolved through the container first. The OIDC
 * descriptors are kept in locals so that the same objects can be handed to
 * OidcIdentityProvider_Bean and OidcSessionImpl_Bean as their dependencies.
 */
package io.quarkus.arc.setup;

import io.netty.channel.EventLoopGroup;
import io.quarkus.arc.Arc;
import io.quarkus.arc.Components;
import io.quarkus.arc.ComponentsProvider;
import io.quarkus.arc.impl.Qualifiers;
import io.quarkus.datasource.runtime.DataSourceSupport;
import io.quarkus.netty.BossEventLoopGroup;
import io.quarkus.netty.MainEventLoopGroup;
import io.quarkus.oidc.IdToken;
import io.quarkus.oidc.runtime.DefaultTenantConfigResolver;
import io.quarkus.oidc.runtime.OidcIdentityProvider_Bean;
import io.quarkus.oidc.runtime.OidcJsonWebTokenProducer_ProducerMethod_currentIdToken_Bean;
import io.quarkus.oidc.runtime.OidcSessionImpl_Bean;
import io.quarkus.reactive.pg.client.PgPoolCreator;
import io.quarkus.runtime.ExecutorRecorder;
import io.quarkus.runtime.annotations.CommandLineArguments;
import io.quarkus.security.identity.CurrentIdentityAssociation;
import io.quarkus.security.runtime.SecurityConfig;
import io.quarkus.security.runtime.SecurityIdentityAssociation;
import io.quarkus.security.spi.runtime.BlockingSecurityExecutor;
import io.quarkus.smallrye.context.runtime.SmallRyeContextPropagationProvider;
import io.quarkus.smallrye.faulttolerance.runtime.QuarkusExistingCircuitBreakerNames;
import io.quarkus.smallrye.faulttolerance.runtime.QuarkusFaultToleranceOperationProvider;
import io.quarkus.smallrye.health.runtime.ShutdownReadinessCheck;
import io.quarkus.vertx.http.runtime.CurrentVertxRequest;
import io.smallrye.config.SmallRyeConfig;
import io.smallrye.context.SmallRyeManagedExecutor;
import io.smallrye.context.SmallRyeThreadContext;
import io.smallrye.faulttolerance.ExistingCircuitBreakerNames;
import io.smallrye.faulttolerance.FaultToleranceOperationProvider;
import io.vertx.core.Vertx;
import io.vertx.ext.web.RoutingContext;
import io.vertx.pgclient.PgPool;
import io.vertx.sqlclient.Pool;

import jakarta.enterprise.context.ApplicationScoped;
import jakarta.enterprise.context.BeforeDestroyed;
import jakarta.enterprise.context.Dependent;
import jakarta.enterprise.context.Destroyed;
import jakarta.enterprise.context.Initialized;
import jakarta.enterprise.context.RequestScoped;
import jakarta.enterprise.inject.Any;
import jakarta.enterprise.inject.Default;
import jakarta.enterprise.inject.Instance;
import jakarta.enterprise.util.AnnotationLiteral;
import jakarta.enterprise.util.TypeLiteral;
import jakarta.inject.Named;
import jakarta.inject.Singleton;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ScheduledExecutorService;

import org.eclipse.microprofile.config.ConfigProvider;
import org.eclipse.microprofile.context.ManagedExecutor;
import org.eclipse.microprofile.context.ThreadContext;
import org.eclipse.microprofile.health.HealthCheck;
import org.eclipse.microprofile.health.Readiness;

/**
 * The application's bean registry, found by ArC through META-INF/services when the container starts: the beans
 * that the recorders and listeners look up in the container.
 */
public class Default_ComponentsProvider implements ComponentsProvider {

    /**
     * Shared empty array for descriptors with no injection points: create() then builds an empty
     * reference map, and the function gets nothing from getInjectedReference.
     */
    private static final Type[] NONE = new Type[0];

    /**
     * Returns a new Components with new descriptors on every call; nothing is cached between
     * calls.
     */
    @Override
    public Components getComponents() {
        List beans = new ArrayList();
        // Taken by SmallRyeFaultToleranceRecorder, which hands them the methods and circuit breaker names
        beans.add(new RegisteredBean("QuarkusFaultToleranceOperationProvider", Singleton.class,
                QuarkusFaultToleranceOperationProvider.class, Set.of(QuarkusFaultToleranceOperationProvider.class,
                        FaultToleranceOperationProvider.class, Object.class),
                Qualifiers.DEFAULT_QUALIFIERS, NONE, context -> new QuarkusFaultToleranceOperationProvider()));
        // Like the descriptor above, a singleton with its own creator and no injection points, so
        // its function is a plain constructor call.
        beans.add(new RegisteredBean("QuarkusExistingCircuitBreakerNames", Singleton.class,
                QuarkusExistingCircuitBreakerNames.class, Set.of(QuarkusExistingCircuitBreakerNames.class,
                        ExistingCircuitBreakerNames.class, Object.class),
                Qualifiers.DEFAULT_QUALIFIERS, NONE, context -> new QuarkusExistingCircuitBreakerNames()));
        // The ThreadContext of the managed executor that SmallRyeContextPropagationRecorder supplies
        beans.add(new RegisteredBean("SmallRyeContextPropagationProvider_getAllThreadContext", Singleton.class,
                SmallRyeThreadContext.class, Set.of(SmallRyeThreadContext.class, ThreadContext.class, Object.class),
                Qualifiers.DEFAULT_QUALIFIERS, NONE,
                context -> new SmallRyeContextPropagationProvider().getAllThreadContext()));
        // Taken down by ShutdownReadinessListener when the application stops
        beans.add(new RegisteredBean("ShutdownReadinessCheck", Singleton.class, ShutdownReadinessCheck.class,
                Set.of(ShutdownReadinessCheck.class, HealthCheck.class, Object.class),
                Set.of(Readiness.Literal.INSTANCE, Any.Literal.INSTANCE), NONE,
                context -> new ShutdownReadinessCheck()));
        // Synthetic beans, made by the functions that the SyntheticBeansProcessor steps hand to ArcRecorder under
        // these identifiers. The identifiers whose functions come from extensions outside this program get no bean.
        beans.add(new RegisteredBean("io_vertx_pgclient_PgPool_0f1472ac49a4401271fcd092c2a398b7f7d50211",
                ApplicationScoped.class, PgPool.class, Set.of(PgPool.class, Pool.class, Object.class),
                Qualifiers.DEFAULT_QUALIFIERS, new Type[] { new TypeLiteral<Instance<PgPoolCreator>>() {
                }.getType(), DataSourceSupport.class }, null));
        // The PgPool above turns its Instance<PgPoolCreator> point into
        // container.select(PgPoolCreator), so it needs no PgPoolCreator bean to exist. This Mutiny
        // pool instead depends on the plain PgPool, which create() resolves as the default bean
        // before the recorder's function runs.
        beans.add(new RegisteredBean("io_vertx_mutiny_pgclient_PgPool_b3cfa5036d3242d8b6066ed5c01fe0de0b420313",
                ApplicationScoped.class, io.vertx.mutiny.pgclient.PgPool.class,
                Set.of(io.vertx.mutiny.pgclient.PgPool.class, io.vertx.mutiny.sqlclient.Pool.class, Object.class),
                Qualifiers.DEFAULT_QUALIFIERS, new Type[] { PgPool.class, DataSourceSupport.class }, null));
        // With a null creator and no injection points, create() goes straight to ArcRecorder's
        // function for this identifier. If the recorder holds none yet, it throws
        // CreationException naming DataSourceSupport and the identifier.
        beans.add(new RegisteredBean("io_quarkus_datasource_runtime_DataSourceSupport_f2cd6de2f5ebdf7a97f46dda37f1938b9d43bde4",
                Singleton.class, DataSourceSupport.class, Set.of(DataSourceSupport.class, Object.class),
                Qualifiers.DEFAULT_QUALIFIERS, NONE, null));
        // The same pattern for Vertx: an instance can be made only once a function is stored under
        // this identifier.
        beans.add(new RegisteredBean("io_vertx_core_Vertx_74affa450965de1cd6a7217ce7ce0dbad2c16185", Singleton.class,
                Vertx.class, Set.of(Vertx.class, Object.class), Qualifiers.DEFAULT_QUALIFIERS, NONE, null));
        // The two EventLoopGroup descriptors share a type and a scope and differ only in
        // qualifiers. Neither carries Default, so an EventLoopGroup injection point must name
        // BossEventLoopGroup or MainEventLoopGroup to resolve.
        beans.add(new RegisteredBean("io_netty_channel_EventLoopGroup_06abb04b8d3bf6733527a55687d18606021e7fd3",
                Singleton.class, EventLoopGroup.class, Set.of(EventLoopGroup.class, Object.class),
                Set.of(BossEventLoopGroup.Literal.INSTANCE, Any.Literal.INSTANCE), NONE, null));
        beans.add(new RegisteredBean("io_netty_channel_EventLoopGroup_67c518110073b27accf75cf9340a9d4b218043d8",
                Singleton.class, EventLoopGroup.class, Set.of(EventLoopGroup.class, Object.class),
                Set.of(MainEventLoopGroup.Literal.INSTANCE, Any.Literal.INSTANCE), NONE, null));
        // Application-scoped with a concrete bean class, so get() returns
        // ClientProxies.getDelegate(this); RegisteredBean builds its reflective proxy only for
        // request-scoped interfaces.
        beans.add(new RegisteredBean("io_smallrye_context_SmallRyeManagedExecutor_c8a6ee336643116a9fee059a268fd28fbb8024a8",
                ApplicationScoped.class, SmallRyeManagedExecutor.class,
                Set.of(SmallRyeManagedExecutor.class, ManagedExecutor.class, Object.class),
                Qualifiers.DEFAULT_QUALIFIERS, NONE, null));
        // ScheduledExecutorService is an interface, but the scope is ApplicationScoped, so there
        // is no reflective proxy here either. The type set also lists ExecutorService and
        // Executor, so default lookups of either type match this bean.
        beans.add(new RegisteredBean(
                "java_util_concurrent_ScheduledExecutorService_1b99e1c346b34659814e428c17b35c11784b2a51",
                ApplicationScoped.class, ScheduledExecutorService.class,
                Set.of(ScheduledExecutorService.class, ExecutorService.class, Executor.class, Object.class),
                Qualifiers.DEFAULT_QUALIFIERS, NONE, null));
        // Dependent, so get() calls create() on every lookup, and the recorder's function runs for
        // each injection of the String[] arguments. Without Default, only points qualified with
        // @CommandLineArguments match.
        beans.add(new RegisteredBean("java_lang_Object_b49eef409da9bd88621c260e1a58c4aaaa2f771a", Dependent.class,
                Object.class, Set.of(String[].class, Object.class),
                Set.of(new AnnotationLiteral<CommandLineArguments>() {
                }, Any.Literal.INSTANCE), NONE, null));
        // The OIDC identity provider and session, with the beans that they inject. The request's routing context and
        // identity are held by the runtime's request-scoped holders, which the request's handler fills.
        RegisteredBean blockingSecurityExecutor = new RegisteredBean("BlockingSecurityExecutor",
                ApplicationScoped.class, BlockingSecurityExecutor.class,
                Set.of(BlockingSecurityExecutor.class, Object.class), Qualifiers.DEFAULT_QUALIFIERS, NONE,
                context -> BlockingSecurityExecutor.createBlockingExecutor(() -> ExecutorRecorder.getCurrent()));
        // The function reads the security events flag through getConfigMapping(SecurityConfig),
        // which needs the runtime config to have registered that mapping. The flag is read once,
        // when the application-scoped instance is made.
        RegisteredBean defaultTenantConfigResolver = new RegisteredBean("DefaultTenantConfigResolver",
                ApplicationScoped.class, DefaultTenantConfigResolver.class,
                Set.of(DefaultTenantConfigResolver.class, Object.class), Qualifiers.DEFAULT_QUALIFIERS,
                new Type[] { BlockingSecurityExecutor.class },
                context -> new DefaultTenantConfigResolver(context.getInjectedReference(BlockingSecurityExecutor.class),
                        Arc.container().beanManager(), ((SmallRyeConfig) ConfigProvider.getConfig())
                                .getConfigMapping(SecurityConfig.class).events().enabled()));
        // RoutingContext is an interface and the scope is RequestScoped, so get() hands out
        // RegisteredBean's reflective proxy. Each call through that proxy fetches the current
        // request's instance, which this function takes from the injected CurrentVertxRequest
        // holder.
        RegisteredBean routingContext = new RegisteredBean("CurrentVertxRequest_getCurrent", RequestScoped.class,
                RoutingContext.class, Set.of(RoutingContext.class, Object.class), Qualifiers.DEFAULT_QUALIFIERS,
                new Type[] { CurrentVertxRequest.class },
                context -> context.getInjectedReference(CurrentVertxRequest.class).getCurrent());
        // A subclass that carries its own creator; it is held in a local so that the same
        // descriptor can be both registered and handed to the session bean below.
        RegisteredBean idToken = new OidcJsonWebTokenProducer_ProducerMethod_currentIdToken_Bean();
        // The locals are added once all of them exist, and the same objects are passed to the OIDC
        // beans below, so the registry and the dependants share each descriptor.
        beans.add(blockingSecurityExecutor);
        beans.add(defaultTenantConfigResolver);
        beans.add(routingContext);
        beans.add(idToken);
        // Request-scoped but with a concrete class, so get() takes the request context's instance
        // directly, without the reflective proxy; the routing-context function above reads its
        // getCurrent().
        beans.add(new RegisteredBean("CurrentVertxRequest", RequestScoped.class, CurrentVertxRequest.class,
                Set.of(CurrentVertxRequest.class, Object.class), Qualifiers.DEFAULT_QUALIFIERS, NONE,
                context -> new CurrentVertxRequest()));
        // The id token descriptor lists this type as its injection point and reads getIdentity()
        // from the instance that create() resolves.
        beans.add(new RegisteredBean("SecurityIdentityAssociation", RequestScoped.class,
                SecurityIdentityAssociation.class,
                Set.of(SecurityIdentityAssociation.class, CurrentIdentityAssociation.class, Object.class),
                Qualifiers.DEFAULT_QUALIFIERS, NONE, context -> new SecurityIdentityAssociation()));
        // Both OIDC descriptors take the locals as constructor arguments rather than looking them
        // up by type.
        beans.add(new OidcIdentityProvider_Bean(defaultTenantConfigResolver, blockingSecurityExecutor));
        beans.add(new OidcSessionImpl_Bean(idToken, defaultTenantConfigResolver, routingContext));
        // The last set lists qualifier annotation names, including Readiness, both event-loop
        // qualifiers, CommandLineArguments and IdToken, besides the built-in ones.
        return new Components(beans, List.of(), List.of(), Set.of(), Map.of(), () -> List.of(), Map.of(),
                Set.of(Default.class.getName(), Any.class.getName(), Named.class.getName(),
                        Initialized.class.getName(), BeforeDestroyed.class.getName(), Destroyed.class.getName(),
                        Readiness.class.getName(), BossEventLoopGroup.class.getName(),
                        MainEventLoopGroup.class.getName(), CommandLineArguments.class.getName(),
                        IdToken.class.getName()),
                Map.of());
    }
}
