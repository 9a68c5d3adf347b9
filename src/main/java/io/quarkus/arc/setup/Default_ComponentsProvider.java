package io.quarkus.arc.setup;

import io.quarkus.arc.Components;
import io.quarkus.arc.ComponentsProvider;
import io.quarkus.arc.impl.Qualifiers;
import io.quarkus.smallrye.context.runtime.SmallRyeContextPropagationProvider;
import io.quarkus.smallrye.faulttolerance.runtime.QuarkusExistingCircuitBreakerNames;
import io.quarkus.smallrye.faulttolerance.runtime.QuarkusFaultToleranceOperationProvider;
import io.quarkus.smallrye.health.runtime.ShutdownReadinessCheck;
import io.smallrye.context.SmallRyeThreadContext;
import io.smallrye.faulttolerance.ExistingCircuitBreakerNames;
import io.smallrye.faulttolerance.FaultToleranceOperationProvider;

import jakarta.enterprise.context.BeforeDestroyed;
import jakarta.enterprise.context.Destroyed;
import jakarta.enterprise.context.Initialized;
import jakarta.enterprise.inject.Any;
import jakarta.enterprise.inject.Default;
import jakarta.inject.Named;
import jakarta.inject.Singleton;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.microprofile.context.ThreadContext;
import org.eclipse.microprofile.health.HealthCheck;
import org.eclipse.microprofile.health.Readiness;

/**
 * The application's bean registry, found by ArC through META-INF/services when the container starts: the beans
 * that the recorders and listeners look up in the container.
 */
public class Default_ComponentsProvider implements ComponentsProvider {

    private static final Type[] NONE = new Type[0];

    @Override
    public Components getComponents() {
        List beans = new ArrayList();
        // Taken by SmallRyeFaultToleranceRecorder, which hands them the methods and circuit breaker names
        beans.add(new RegisteredBean("QuarkusFaultToleranceOperationProvider", Singleton.class,
                QuarkusFaultToleranceOperationProvider.class, Set.of(QuarkusFaultToleranceOperationProvider.class,
                        FaultToleranceOperationProvider.class, Object.class),
                Qualifiers.DEFAULT_QUALIFIERS, NONE, context -> new QuarkusFaultToleranceOperationProvider()));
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
        return new Components(beans, List.of(), List.of(), Set.of(), Map.of(), () -> List.of(), Map.of(),
                Set.of(Default.class.getName(), Any.class.getName(), Named.class.getName(),
                        Initialized.class.getName(), BeforeDestroyed.class.getName(), Destroyed.class.getName(),
                        Readiness.class.getName()),
                Map.of());
    }
}
