/*
 * Stands in for the OidcSessionImpl bean: it extends the class but keeps only the bean descriptor,
 * and each override asks ClientProxies for the bean's current contextual instance and forwards the
 * call to it.
 */
package io.quarkus.oidc.runtime;

import io.quarkus.arc.Arc;
import io.quarkus.arc.ClientProxy;
import io.quarkus.arc.InjectableBean;
import io.quarkus.arc.impl.ClientProxies;
import io.smallrye.mutiny.Uni;

import java.time.Duration;
import java.time.Instant;

import org.eclipse.microprofile.jwt.JsonWebToken;

/**
 * Client proxy of OidcSessionImpl: each public method is forwarded to the instance that the bean's scope holds,
 * created through the bean's descriptor the first time it is needed.
 */
public class OidcSessionImpl_ClientProxy extends OidcSessionImpl implements ClientProxy {

    private final InjectableBean bean;

    /**
     * Arc.container() must already be initialized and must hold a bean under this identifier when
     * the proxy is constructed.
     */
    public OidcSessionImpl_ClientProxy(String beanIdentifier) {
        this.bean = Arc.container().bean(beanIdentifier);
    }

    /**
     * Resolved on every call rather than cached, so each method reaches the instance that is
     * current at that moment.
     */
    private OidcSessionImpl arc$delegate() {
        return (OidcSessionImpl) ClientProxies.getDelegate(bean);
    }

    @Override
    public Object arc_contextualInstance() {
        return arc$delegate();
    }

    @Override
    public InjectableBean arc_bean() {
        return bean;
    }

    @Override
    public String getTenantId() {
        return arc$delegate().getTenantId();
    }

    @Override
    public Uni<Void> logout() {
        return arc$delegate().logout();
    }

    @Override
    public Instant expiresIn() {
        return arc$delegate().expiresIn();
    }

    @Override
    public Instant expiresAt() {
        return arc$delegate().expiresAt();
    }

    @Override
    public Duration validFor() {
        return arc$delegate().validFor();
    }

    @Override
    public JsonWebToken getIdToken() {
        return arc$delegate().getIdToken();
    }
}
