/*
 * Registers OidcSessionImpl as an application-scoped bean and fills its fields by injection when
 * it is created. create builds the object with its no-argument constructor, then sets idToken,
 * resolver and routingContext in that order. Each value is looked up through its own supplier and
 * a child of the given creational context. get returns one lazily built client proxy rather than a
 * new instance, and equality rests on the identifier string.
 */
package io.quarkus.oidc.runtime;

import io.quarkus.arc.InjectableBean;
import io.quarkus.arc.InjectableReferenceProvider;
import io.quarkus.arc.impl.Beans;
import io.quarkus.arc.impl.CreationalContextImpl;
import io.quarkus.arc.impl.Sets;
import io.vertx.ext.web.RoutingContext;

import jakarta.enterprise.context.ApplicationScoped;
import jakarta.enterprise.context.spi.CreationalContext;
import jakarta.enterprise.inject.CreationException;

import java.util.Set;
import java.util.function.Supplier;

import org.eclipse.microprofile.jwt.JsonWebToken;

public class OidcSessionImpl_Bean implements InjectableBean, Supplier {

    /**
     * Holds OidcSessionImpl, the OidcSession interface and Object, and is set once in the
     * constructor.
     */
    private final Set types;
    /**
     * Null until first requested; volatile so the published proxy is visible across threads.
     */
    private volatile OidcSessionImpl_ClientProxy proxy;
    private final Supplier routingContextProviderSupplier, resolverProviderSupplier, idTokenProviderSupplier;

    @Override
    public String getIdentifier() {
        return "-1BI4HHATSHS7L_W0q9PFZHrc4A";
    }

    @Override
    public Object get() {
        // The Supplier value is this bean object, not a session.
        return this;
    }

    private OidcSessionImpl doCreate(CreationalContext creationalContext) {
        // Fields are set after construction, so the object is incomplete until the last
        // assignment; it stays local until doCreate returns.
        OidcSessionImpl bean = new OidcSessionImpl();

        // If the token lookup fails, the wrapper names this field, and the resolver and routing
        // context are never looked up.
        try {
            InjectableReferenceProvider idTokenProvider = (InjectableReferenceProvider) idTokenProviderSupplier.get();
            CreationalContextImpl idTokenChild = CreationalContextImpl.child(idTokenProvider, creationalContext);

            JsonWebToken idToken = (JsonWebToken) idTokenProvider.get(idTokenChild);
            bean.idToken = idToken;
        } catch (RuntimeException e) {
            throw new RuntimeException(
                    "Error injecting org.eclipse.microprofile.jwt.JsonWebToken io.quarkus.oidc.runtime.OidcSessionImpl.idToken",
                    e);
        }

        // Same steps as for the token: fetch the provider, make a child context, cast and assign;
        // a failure is rewrapped with a message naming this field.
        try {
            InjectableReferenceProvider resolverProvider = (InjectableReferenceProvider) resolverProviderSupplier.get();
            CreationalContextImpl resolverChild = CreationalContextImpl.child(resolverProvider, creationalContext);

            DefaultTenantConfigResolver resolver = (DefaultTenantConfigResolver) resolverProvider.get(resolverChild);
            bean.resolver = resolver;
        } catch (RuntimeException e) {
            throw new RuntimeException(
                    "Error injecting io.quarkus.oidc.runtime.DefaultTenantConfigResolver io.quarkus.oidc.runtime.OidcSessionImpl.resolver",
                    e);
        }

        // The routing context is injected last; if it fails, the two fields already set belong to
        // an object that is never returned.
        try {
            InjectableReferenceProvider routingContextProvider = (InjectableReferenceProvider) routingContextProviderSupplier.get();
            CreationalContextImpl routingContextChild = CreationalContextImpl.child(routingContextProvider, creationalContext);

            RoutingContext routingContext = (RoutingContext) routingContextProvider.get(routingContextChild);
            bean.routingContext = routingContext;
        } catch (RuntimeException e) {
            throw new RuntimeException(
                    "Error injecting io.vertx.ext.web.RoutingContext io.quarkus.oidc.runtime.OidcSessionImpl.routingContext",
                    e);
        }

        return bean;
    }

    public OidcSessionImpl create(CreationalContext creationalContext) {
        try {
            return doCreate(creationalContext);
        } catch (Exception e) {
            // The field-specific wrappers from doCreate are runtime exceptions, so they pass
            // through as they are; checked exceptions become CreationException.
            if (e instanceof RuntimeException)
                throw (RuntimeException) e;
            throw new CreationException(e);
        }
    }

    public OidcSessionImpl get(CreationalContext creationalContext) {
        // The context argument is unused, and callers get the shared proxy.
        return proxy();
    }

    private OidcSessionImpl_ClientProxy proxy() {

        // A single read of the volatile field keeps the check and the return consistent;
        // concurrent first calls may each build a proxy, and the later write stays.
        OidcSessionImpl_ClientProxy proxy = this.proxy;
        if (proxy == null) {
            proxy = new OidcSessionImpl_ClientProxy("-1BI4HHATSHS7L_W0q9PFZHrc4A");
            this.proxy = proxy;
        }
        return proxy;
    }

    public Set getTypes() {
        return types;
    }

    public Class getScope() {
        return ApplicationScoped.class;
    }

    public Class getBeanClass() {
        return OidcSessionImpl.class;
    }

    public boolean isSuppressed() {
        return false;
    }

    /**
     * Each supplier gives the provider of the field that it is named after. Swapping constructor
     * arguments would mix up the casts in doCreate.
     */
    public OidcSessionImpl_Bean(Supplier idTokenProviderSupplier, Supplier resolverProviderSupplier,
            Supplier routingContextProviderSupplier) {
        ClassLoader classLoader = Thread.currentThread().getContextClassLoader();

        this.routingContextProviderSupplier = routingContextProviderSupplier;
        this.resolverProviderSupplier = resolverProviderSupplier;
        this.idTokenProviderSupplier = idTokenProviderSupplier;

        try {
            // Loaded by name with the context class loader, without initializing the classes.
            Class implClass = Class.forName("io.quarkus.oidc.runtime.OidcSessionImpl", false, classLoader);
            Class sessionClass = Class.forName("io.quarkus.oidc.OidcSession", false, classLoader);
            this.types = Sets.of(new Object[] { implClass, sessionClass, Object.class });
        } catch (java.lang.ClassNotFoundException e) {
            // The throw form ends this path for the compiler, so the final types field counts as
            // assigned on the other path.
            throw rethrow(e);
        }
    }

    public int hashCode() {
        // Constant, independent of any state.
        return 1952845451;
    }

    public boolean equals(Object obj) {
        // Equal to any InjectableBean with the same identifier, whatever its class.
        return this == obj || obj instanceof InjectableBean
                && "-1BI4HHATSHS7L_W0q9PFZHrc4A".equals(((InjectableBean) obj).getIdentifier());
    }

    public String toString() {
        return Beans.toString(this);
    }

    // Throws any throwable without having to declare it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable t) throws T {
        throw (T) t;
    }
}
