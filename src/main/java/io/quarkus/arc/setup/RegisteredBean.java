package io.quarkus.arc.setup;

import io.quarkus.arc.Arc;
import io.quarkus.arc.ClientProxy;
import io.quarkus.arc.InjectableBean;
import io.quarkus.arc.SyntheticCreationalContext;
import io.quarkus.arc.impl.Beans;
import io.quarkus.arc.impl.ClientProxies;
import io.quarkus.arc.impl.SyntheticCreationalContextImpl;
import io.quarkus.arc.impl.SyntheticCreationalContextImpl.TypeAndQualifiers;
import io.quarkus.arc.runtime.ArcRecorder;

import jakarta.enterprise.context.Dependent;
import jakarta.enterprise.context.RequestScoped;
import jakarta.enterprise.context.spi.CreationalContext;
import jakarta.enterprise.inject.CreationException;
import jakarta.enterprise.inject.Instance;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Proxy;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;
import java.util.function.Supplier;

/**
 * Descriptor of a bean that the registry declares: its instance is made by a function, which gets the bean's
 * injected references through a SyntheticCreationalContext. A synthetic bean has no function of its own and
 * applies the one that ArcRecorder holds under its identifier, handed over by the SyntheticBeansProcessor steps.
 */
public class RegisteredBean implements InjectableBean, Supplier {

    private final String identifier;
    private final Class scope;
    private final Class beanClass;
    private final Set types;
    private final Set qualifiers;
    private final Type[] injectionPoints;
    private final Function<SyntheticCreationalContext<?>, Object> creator;
    private volatile Object proxy;

    public RegisteredBean(String identifier, Class scope, Class beanClass, Set types, Set qualifiers,
            Type[] injectionPoints, Function<SyntheticCreationalContext<?>, Object> creator) {
        this.identifier = identifier;
        this.scope = scope;
        this.beanClass = beanClass;
        this.types = types;
        this.qualifiers = qualifiers;
        this.injectionPoints = injectionPoints;
        this.creator = creator;
    }

    @Override
    public String getIdentifier() {
        return identifier;
    }

    // Hands back this descriptor, so that it can be passed to other descriptors as the supplier of the bean.
    @Override
    public Object get() {
        return this;
    }

    public Object create(CreationalContext creationalContext) {
        Map injectedReferences = new HashMap();
        for (Type type : injectionPoints) {
            injectedReferences.put(new TypeAndQualifiers(type, null), reference(type));
        }
        Function function = creator != null ? creator : ArcRecorder.syntheticBeanProviders.get(identifier);
        if (function == null) {
            throw new CreationException("Synthetic bean instance for " + beanClass.getName() + " not initialized yet: "
                    + identifier);
        }
        return function.apply(new SyntheticCreationalContextImpl(creationalContext, Map.of(), injectedReferences));
    }

    // The default-qualified bean of the type, or for Instance<X> the container's Instance of X.
    private static Object reference(Type type) {
        if (type instanceof ParameterizedType && ((ParameterizedType) type).getRawType() == Instance.class) {
            return Arc.container().select((Class) ((ParameterizedType) type).getActualTypeArguments()[0]);
        }
        return Arc.container().instance(type).get();
    }

    /**
     * A dependent bean is made for each lookup. A request-scoped bean of an interface type is handed out through a
     * client proxy, which calls the instance of the request that is active at each call; any other bean hands out
     * the instance that its scope holds now.
     */
    public Object get(CreationalContext creationalContext) {
        if (scope == Dependent.class) {
            return create(creationalContext);
        }
        return scope == RequestScoped.class && beanClass.isInterface() ? proxy() : ClientProxies.getDelegate(this);
    }

    private Object proxy() {
        Object proxy = this.proxy;
        if (proxy == null) {
            List<Class> interfaces = new ArrayList<>(List.of(ClientProxy.class));
            for (Object type : types) {
                if (type instanceof Class && ((Class) type).isInterface()) {
                    interfaces.add((Class) type);
                }
            }
            proxy = Proxy.newProxyInstance(beanClass.getClassLoader(), interfaces.toArray(new Class[0]),
                    (object, method, args) -> {
                        if (method.getName().equals("arc_bean")) {
                            return this;
                        }
                        Object instance = ClientProxies.getDelegate(this);
                        if (method.getName().equals("arc_contextualInstance")) {
                            return instance;
                        }
                        try {
                            return method.invoke(instance, args);
                        } catch (InvocationTargetException e) {
                            throw e.getCause();
                        }
                    });
            this.proxy = proxy;
        }
        return proxy;
    }

    public Set getTypes() {
        return types;
    }

    public Set getQualifiers() {
        return qualifiers;
    }

    public Class getScope() {
        return scope;
    }

    public Class getBeanClass() {
        return beanClass;
    }

    public String toString() {
        return Beans.toString(this);
    }
}
