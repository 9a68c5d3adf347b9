package io.quarkus.oidc.runtime;

import io.quarkus.arc.Arc;
import io.quarkus.arc.ClientProxy;
import io.quarkus.arc.InjectableBean;
import io.quarkus.arc.impl.ClientProxies;
import io.quarkus.security.identity.AuthenticationRequestContext;
import io.quarkus.security.identity.request.TokenAuthenticationRequest;
import io.smallrye.mutiny.Uni;

/**
 * Client proxy of OidcIdentityProvider: each public method is forwarded to the instance that the bean's scope
 * holds, created through the bean's descriptor the first time it is needed.
 */
public class OidcIdentityProvider_ClientProxy extends OidcIdentityProvider implements ClientProxy {

    private final InjectableBean bean;

    public OidcIdentityProvider_ClientProxy(String beanIdentifier) {
        super(null, null);
        this.bean = Arc.container().bean(beanIdentifier);
    }

    private OidcIdentityProvider arc$delegate() {
        return (OidcIdentityProvider) ClientProxies.getDelegate(bean);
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
    public Class getRequestType() {
        return arc$delegate().getRequestType();
    }

    @Override
    public Uni authenticate(TokenAuthenticationRequest request, AuthenticationRequestContext context) {
        return arc$delegate().authenticate(request, context);
    }

    @Override
    public int priority() {
        return arc$delegate().priority();
    }
}
