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

/**
 * Bean descriptor for OidcSessionImpl. The instance is built with its no-argument constructor and
 * then filled by field injection.
 */
public class OidcSessionImpl_Bean implements InjectableBean, Supplier {

    private final Set types;
    private volatile OidcSessionImpl_ClientProxy proxy;
    private final Supplier injectProviderSupplier3, injectProviderSupplier2, injectProviderSupplier1;

    @Override
    public String getIdentifier() {
        return "-1BI4HHATSHS7L_W0q9PFZHrc4A";
    }

    @Override
    public Object get() {
        return this;
    }

    /**
     * The fields are injected in the order idToken, resolver, routingContext. A failure stops the
     * sequence, and the half-filled instance is never returned.
     */
    private OidcSessionImpl doCreate(CreationalContext creationalContext) {
        OidcSessionImpl bean = new OidcSessionImpl();

        try {
            InjectableReferenceProvider _idToken = (InjectableReferenceProvider) injectProviderSupplier1.get();
            CreationalContextImpl child1 = CreationalContextImpl.child(_idToken, creationalContext);

            JsonWebToken idToken = (JsonWebToken) _idToken.get(child1);
            bean.idToken = idToken;
        } catch (RuntimeException e) {
            throw new RuntimeException(
                    "Error injecting org.eclipse.microprofile.jwt.JsonWebToken io.quarkus.oidc.runtime.OidcSessionImpl.idToken",
                    e);
        }

        try {
            InjectableReferenceProvider _resolver = (InjectableReferenceProvider) injectProviderSupplier2.get();
            CreationalContextImpl child2 = CreationalContextImpl.child(_resolver, creationalContext);

            DefaultTenantConfigResolver resolver = (DefaultTenantConfigResolver) _resolver.get(child2);
            bean.resolver = resolver;
        } catch (RuntimeException e) {
            throw new RuntimeException(
                    "Error injecting io.quarkus.oidc.runtime.DefaultTenantConfigResolver io.quarkus.oidc.runtime.OidcSessionImpl.resolver",
                    e);
        }

        try {
            InjectableReferenceProvider _routingContext = (InjectableReferenceProvider) injectProviderSupplier3.get();
            CreationalContextImpl child3 = CreationalContextImpl.child(_routingContext, creationalContext);

            RoutingContext routingContext = (RoutingContext) _routingContext.get(child3);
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
            if (e instanceof RuntimeException)
                throw (RuntimeException) e;
            throw new CreationException(e);
        }
    }

    /**
     * Always returns the shared client proxy and ignores the creational context. Real instances
     * come only from create().
     */
    public OidcSessionImpl get(CreationalContext creationalContext) {
        return proxy();
    }

    /**
     * Lazy creation without a lock. Concurrent callers may each build a proxy with the same
     * identifier, and the volatile write makes one of them visible to all.
     */
    private OidcSessionImpl_ClientProxy proxy() {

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
     * The suppliers map to fields by number: 1 gives idToken, 2 gives resolver, 3 gives
     * routingContext. Swapping constructor arguments would mix up these casts in doCreate.
     */
    public OidcSessionImpl_Bean(Supplier injectProviderSupplier1, Supplier injectProviderSupplier2,
            Supplier injectProviderSupplier3) {
        ClassLoader classLoader = Thread.currentThread().getContextClassLoader();

        this.injectProviderSupplier3 = injectProviderSupplier3;
        this.injectProviderSupplier2 = injectProviderSupplier2;
        this.injectProviderSupplier1 = injectProviderSupplier1;

        // The types are OidcSessionImpl, OidcSession and Object. They are loaded without
        // initialization through the context class loader, and a missing class is rethrown
        // unchecked.
        Class class1 = null;
        try {
            Class implClass = Class.forName("io.quarkus.oidc.runtime.OidcSessionImpl", false, classLoader);
            class1 = Class.forName("io.quarkus.oidc.OidcSession", false, classLoader);
            this.types = Sets.of(new Object[] { implClass, class1, Object.class });
        } catch (java.lang.ClassNotFoundException e) {
            throw rethrow(e);
        }
    }

    public int hashCode() {
        return 1952845451;
    }

    /**
     * Two beans are equal exactly when their identifiers match, which keeps the constant hashCode
     * consistent with equals.
     */
    public boolean equals(Object obj) {
        return this == obj ? true : (obj == null ? false
                : (obj instanceof InjectableBean ? "-1BI4HHATSHS7L_W0q9PFZHrc4A".equals(((InjectableBean) obj).getIdentifier())
                        : false));
    }

    public String toString() {
        return Beans.toString(this);
    }

    // Throws any throwable without having to declare it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable t) throws T {
        throw (T) t;
    }
}
