/*
 * Registers OidcIdentityProvider as an application-scoped bean for the ArC container and builds it
 * on demand. The constructor loads the bean's type set by name and keeps two suppliers. create
 * resolves a DefaultTenantConfigResolver and a BlockingSecurityExecutor through those suppliers
 * and passes both to the provider's constructor. get hands out one lazily built client proxy
 * instead of a fresh instance.
 */
package io.quarkus.oidc.runtime;

import io.quarkus.arc.InjectableBean;
import io.quarkus.arc.InjectableReferenceProvider;
import io.quarkus.arc.impl.Beans;
import io.quarkus.arc.impl.CreationalContextImpl;
import io.quarkus.arc.impl.ParameterizedTypeImpl;
import io.quarkus.arc.impl.Sets;
import io.quarkus.security.spi.runtime.BlockingSecurityExecutor;

import jakarta.enterprise.context.ApplicationScoped;
import jakarta.enterprise.context.spi.CreationalContext;
import jakarta.enterprise.inject.CreationException;

import java.lang.reflect.Type;
import java.util.Set;
import java.util.function.Supplier;

public class OidcIdentityProvider_Bean implements InjectableBean, Supplier {

    /**
     * Type set given to the container and fixed in the constructor: IdentityProvider parameterized
     * over TokenAuthenticationRequest, the implementation class, and Object.
     */
    private final Set types;
    /**
     * Null until the first get(CreationalContext); volatile so a proxy published by one thread is
     * seen by others.
     */
    private volatile OidcIdentityProvider_ClientProxy proxy;
    private final Supplier resolverProviderSupplier, executorProviderSupplier;

    @Override
    public String getIdentifier() {
        return "fKrjQ4i4_FUPC6mOar4zT_D8Zr0";
    }

    @Override
    public Object get() {
        // As a Supplier, this returns the bean object itself, not an OidcIdentityProvider.
        return this;
    }

    private OidcIdentityProvider doCreate(CreationalContext creationalContext) {

        // Each dependency comes from its provider through a child of the given context, so its
        // creation is tied to this bean's context; the resolver is fetched before the executor,
        // matching the constructor's argument order.
        InjectableReferenceProvider resolverProvider = (InjectableReferenceProvider) resolverProviderSupplier.get();
        CreationalContextImpl resolverChild = CreationalContextImpl.child(resolverProvider, creationalContext);
        DefaultTenantConfigResolver defaultTenantConfigResolver = (DefaultTenantConfigResolver) resolverProvider.get(resolverChild);
        InjectableReferenceProvider executorProvider = (InjectableReferenceProvider) executorProviderSupplier.get();
        CreationalContextImpl executorChild = CreationalContextImpl.child(executorProvider, creationalContext);
        BlockingSecurityExecutor executor = (BlockingSecurityExecutor) executorProvider.get(executorChild);
        OidcIdentityProvider bean = new OidcIdentityProvider(defaultTenantConfigResolver, executor);

        return bean;
    }

    public OidcIdentityProvider create(CreationalContext creationalContext) {
        // Runtime exceptions pass through unchanged, and any checked exception is wrapped in
        // CreationException.
        try {
            return doCreate(creationalContext);
        } catch (Exception e) {
            if (e instanceof RuntimeException)
                throw (RuntimeException) e;
            throw new CreationException(e);
        }
    }

    public OidcIdentityProvider get(CreationalContext creationalContext) {
        // The context is ignored and callers get the shared proxy; the real instance comes only
        // from create.
        return proxy();
    }

    private OidcIdentityProvider_ClientProxy proxy() {

        // The volatile field is read once so the check and the return use the same value; if two
        // threads race here, each may build a proxy and the later write is kept.
        OidcIdentityProvider_ClientProxy proxy = this.proxy;
        if (proxy == null) {
            proxy = new OidcIdentityProvider_ClientProxy("fKrjQ4i4_FUPC6mOar4zT_D8Zr0");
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
        return OidcIdentityProvider.class;
    }

    public boolean isSuppressed() {
        return false;
    }

    public OidcIdentityProvider_Bean(Supplier resolverProviderSupplier, Supplier executorProviderSupplier) {
        ClassLoader classLoader = Thread.currentThread().getContextClassLoader();

        this.resolverProviderSupplier = resolverProviderSupplier;
        this.executorProviderSupplier = executorProviderSupplier;

        try {
            // Classes are loaded through the thread context class loader without running their
            // static initializers.
            Class requestClass = Class.forName("io.quarkus.security.identity.request.TokenAuthenticationRequest", false,
                    classLoader);
            Class providerClass = Class.forName("io.quarkus.security.identity.IdentityProvider", false, classLoader);
            Type providerType = new ParameterizedTypeImpl(providerClass, new Type[] { requestClass });
            Class implClass = Class.forName("io.quarkus.oidc.runtime.OidcIdentityProvider", false, classLoader);
            this.types = Sets.of(new Object[] { providerType, implClass, Object.class });
        } catch (java.lang.ClassNotFoundException e) {
            // The checked ClassNotFoundException is rethrown unchecked; as a throw statement this
            // path ends, so the final types field needs no assignment on it.
            throw rethrow(e);
        }
    }

    public int hashCode() {
        // Fixed value that ignores all state, so every instance of this class hashes alike.
        return -560637856;
    }

    public boolean equals(Object obj) {
        // Any InjectableBean reporting the same identifier counts as equal, whatever its class.
        return this == obj || obj instanceof InjectableBean
                && "fKrjQ4i4_FUPC6mOar4zT_D8Zr0".equals(((InjectableBean) obj).getIdentifier());
    }

    public String toString() {
        return Beans.toString(this);
    }

    // Throws any throwable without having to declare it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable t) throws T {
        throw (T) t;
    }
}
