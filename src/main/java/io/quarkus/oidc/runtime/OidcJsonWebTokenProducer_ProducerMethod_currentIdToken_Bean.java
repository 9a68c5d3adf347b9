/*
 * Registers the request-scoped @IdToken JsonWebToken as a RegisteredBean. Its creator builds an
 * OidcJsonWebTokenProducer by hand, fills in the identity and returns currentIdToken().
 */
package io.quarkus.oidc.runtime;

import io.quarkus.arc.setup.RegisteredBean;
import io.quarkus.oidc.IdToken;
import io.quarkus.security.runtime.SecurityIdentityAssociation;

import jakarta.enterprise.context.RequestScoped;
import jakarta.enterprise.inject.Any;
import jakarta.enterprise.util.AnnotationLiteral;

import java.lang.reflect.Type;
import java.security.Principal;
import java.util.Set;

import org.eclipse.microprofile.jwt.JsonWebToken;

/**
 * Descriptor of the request's id token, the @IdToken JsonWebToken that OidcJsonWebTokenProducer.currentIdToken()
 * produces from the identity that the request's SecurityIdentityAssociation holds.
 */
public class OidcJsonWebTokenProducer_ProducerMethod_currentIdToken_Bean extends RegisteredBean {

    private static final AnnotationLiteral<IdToken> ID_TOKEN = new AnnotationLiteral<IdToken>() {
    };

    public OidcJsonWebTokenProducer_ProducerMethod_currentIdToken_Bean() {
        // JsonWebToken is an interface and the scope is RequestScoped, so get() hands out
        // RegisteredBean's reflective proxy over JsonWebToken and Principal.
        super("OidcJsonWebTokenProducer_currentIdToken", RequestScoped.class, JsonWebToken.class,
                Set.of(JsonWebToken.class, Principal.class, Object.class), Set.of(ID_TOKEN, Any.Literal.INSTANCE),
                new Type[] { SecurityIdentityAssociation.class }, context -> {
                    OidcJsonWebTokenProducer producer = new OidcJsonWebTokenProducer();
                    // The producer is made with new rather than by the container, so its identity
                    // field must be set here before currentIdToken reads it.
                    producer.identity = context.getInjectedReference(SecurityIdentityAssociation.class).getIdentity();
                    return producer.currentIdToken();
                });
    }
}
