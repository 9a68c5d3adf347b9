/*
 * Builds an EventBusConfiguration object from configuration properties and then serves the stored
 * values through plain getters. The context-taking constructor reads one property at a time. For
 * each one it appends the member name, transformed by the naming strategy, to the path prefix held
 * in the context's shared StringBuilder. It then asks an ObjectCreator for a plain value, an
 * optional value or a nested group, and truncates the builder back to its entry length before the
 * next property. A failed read is handed to the context's reportProblem, so reading continues with
 * the remaining properties.
 */
package io.quarkus.vertx.core.runtime.config;

import io.smallrye.config.ConfigMapping.NamingStrategy;
import io.smallrye.config.ConfigMappingContext;
import io.smallrye.config.ConfigMappingContext.ObjectCreator;
import io.smallrye.config.ConfigMappingObject;

import java.time.Duration;
import java.util.Optional;
import java.util.OptionalInt;

/**
 * Getters return fields filled once at construction; nothing here reads configuration again after
 * the constructor finishes.
 */
public class EventBusConfiguration604027616Impl implements ConfigMappingObject, EventBusConfiguration {

    /**
     * Each field is assigned at most once, by the constructor. If reading its property threw, the
     * field keeps its Java default: null for objects, false for booleans, 0 for ints.
     */
    private Duration connectTimeout;
    private String clientAuth;
    private boolean ssl;
    /**
     * Declared as a raw Optional, but the constructor fills it through
     * optionalValue(Duration.class, ...), so any content is a Duration.
     */
    private Optional idleTimeout;
    private OptionalInt soLinger;
    private boolean tcpNoDelay;
    /**
     * The six certificate fields hold nested group objects rather than single values. The JKS and
     * PFX types each appear twice, once for key material and once for trust material, under
     * different keys.
     */
    private PemKeyCertConfiguration keyCertificatePem;
    private JksConfiguration keyCertificateJks;
    private PfxConfiguration keyCertificatePfx;
    private PemTrustCertConfiguration trustCertificatePem;
    private JksConfiguration trustCertificateJks;
    private PfxConfiguration trustCertificatePfx;
    private OptionalInt receiveBufferSize;
    private int reconnectAttempts;
    private Duration reconnectInterval;
    private boolean reuseAddress;
    private boolean reusePort;
    private OptionalInt sendBufferSize;
    private boolean tcpKeepAlive;
    private OptionalInt trafficClass;
    private OptionalInt acceptBacklog;
    private boolean trustAll;

    /**
     * Leaves every field at its Java default; only the context-taking constructor reads
     * configuration.
     */
    public EventBusConfiguration604027616Impl() {
    }

    @SuppressWarnings("all")
    public EventBusConfiguration604027616Impl(final ConfigMappingContext context) {
        // The builder belongs to the context and already holds the enclosing path, so its starting
        // length is saved and restored after every property.
        StringBuilder sb = context.getStringBuilder();
        int length = sb.length();
        // The same strategy object converts each member name below into its key segment.
        NamingStrategy strategy = context.applyNamingStrategy(null);
        // A dot is added only after a non-empty prefix. Example: with prefix "a.b" (length 3) the
        // key becomes "a.b." plus the segment; with an empty prefix it is the bare segment, with
        // no leading dot.
        if (sb.length() != 0) {
            sb.append('.');
        }
        sb.append(strategy.apply("connectTimeout"));
        // The creator is bound to the full key for this one property; a new creator is made for
        // each property.
        ObjectCreator o = context.new ObjectCreator(sb.toString());
        try {
            connectTimeout = (Duration) o.value(Duration.class, null).get();
        } catch (RuntimeException e) {
            context.reportProblem(e);
        }
        // Cuts the builder back to the saved length. Without this the next key would become
        // "a.b.connectTimeoutSegment.clientAuthSegment" instead of a sibling key
        // "a.b.clientAuthSegment".
        sb.setLength(length);
        if (sb.length() != 0) {
            sb.append('.');
        }
        sb.append(strategy.apply("clientAuth"));
        o = context.new ObjectCreator(sb.toString());
        try {
            clientAuth = (String) o.value(String.class, null).get();
        } catch (RuntimeException e) {
            context.reportProblem(e);
        }
        sb.setLength(length);
        if (sb.length() != 0) {
            sb.append('.');
        }
        sb.append(strategy.apply("ssl"));
        o = context.new ObjectCreator(sb.toString());
        try {
            // The result is cast to Boolean and unboxed into the primitive field.
            ssl = (Boolean) o.value(Boolean.class, null).get();
        } catch (RuntimeException e) {
            context.reportProblem(e);
        }
        sb.setLength(length);
        if (sb.length() != 0) {
            sb.append('.');
        }
        sb.append(strategy.apply("idleTimeout"));
        o = context.new ObjectCreator(sb.toString());
        try {
            // optionalValue is used here instead of value, so a missing property is represented as
            // an empty Optional rather than a lookup failure.
            idleTimeout = (Optional) o.optionalValue(Duration.class, null).get();
        } catch (RuntimeException e) {
            context.reportProblem(e);
        }
        sb.setLength(length);
        if (sb.length() != 0) {
            sb.append('.');
        }
        sb.append(strategy.apply("soLinger"));
        o = context.new ObjectCreator(sb.toString());
        try {
            // OptionalInt is requested through value with OptionalInt as the target type, unlike
            // idleTimeout, which uses optionalValue.
            soLinger = (OptionalInt) o.value(OptionalInt.class, null).get();
        } catch (RuntimeException e) {
            context.reportProblem(e);
        }
        sb.setLength(length);
        if (sb.length() != 0) {
            sb.append('.');
        }
        sb.append(strategy.apply("tcpNoDelay"));
        o = context.new ObjectCreator(sb.toString());
        try {
            tcpNoDelay = (Boolean) o.value(Boolean.class, null).get();
        } catch (RuntimeException e) {
            context.reportProblem(e);
        }
        sb.setLength(length);
        if (sb.length() != 0) {
            sb.append('.');
        }
        sb.append(strategy.apply("keyCertificatePem"));
        o = context.new ObjectCreator(sb.toString());
        try {
            // group asks for a nested object of the given interface type, so this key names a
            // sub-tree of properties instead of a single entry.
            keyCertificatePem = (PemKeyCertConfiguration) o.group(PemKeyCertConfiguration.class).get();
        } catch (RuntimeException e) {
            context.reportProblem(e);
        }
        sb.setLength(length);
        if (sb.length() != 0) {
            sb.append('.');
        }
        sb.append(strategy.apply("keyCertificateJks"));
        o = context.new ObjectCreator(sb.toString());
        try {
            // This key and the trust JKS key lead to separate group objects of the same type,
            // built by separate creators.
            keyCertificateJks = (JksConfiguration) o.group(JksConfiguration.class).get();
        } catch (RuntimeException e) {
            context.reportProblem(e);
        }
        sb.setLength(length);
        if (sb.length() != 0) {
            sb.append('.');
        }
        sb.append(strategy.apply("keyCertificatePfx"));
        o = context.new ObjectCreator(sb.toString());
        try {
            // Same group read as above, for the PFX key material under its own key.
            keyCertificatePfx = (PfxConfiguration) o.group(PfxConfiguration.class).get();
        } catch (RuntimeException e) {
            context.reportProblem(e);
        }
        sb.setLength(length);
        if (sb.length() != 0) {
            sb.append('.');
        }
        sb.append(strategy.apply("trustCertificatePem"));
        o = context.new ObjectCreator(sb.toString());
        try {
            trustCertificatePem = (PemTrustCertConfiguration) o.group(PemTrustCertConfiguration.class).get();
        } catch (RuntimeException e) {
            context.reportProblem(e);
        }
        sb.setLength(length);
        if (sb.length() != 0) {
            sb.append('.');
        }
        sb.append(strategy.apply("trustCertificateJks"));
        o = context.new ObjectCreator(sb.toString());
        try {
            trustCertificateJks = (JksConfiguration) o.group(JksConfiguration.class).get();
        } catch (RuntimeException e) {
            context.reportProblem(e);
        }
        sb.setLength(length);
        if (sb.length() != 0) {
            sb.append('.');
        }
        sb.append(strategy.apply("trustCertificatePfx"));
        o = context.new ObjectCreator(sb.toString());
        try {
            trustCertificatePfx = (PfxConfiguration) o.group(PfxConfiguration.class).get();
        } catch (RuntimeException e) {
            context.reportProblem(e);
        }
        sb.setLength(length);
        if (sb.length() != 0) {
            sb.append('.');
        }
        sb.append(strategy.apply("receiveBufferSize"));
        o = context.new ObjectCreator(sb.toString());
        try {
            // The buffer-size, traffic-class and backlog fields are all OptionalInt, so an absent
            // setting stays distinguishable from 0.
            receiveBufferSize = (OptionalInt) o.value(OptionalInt.class, null).get();
        } catch (RuntimeException e) {
            context.reportProblem(e);
        }
        sb.setLength(length);
        if (sb.length() != 0) {
            sb.append('.');
        }
        sb.append(strategy.apply("reconnectAttempts"));
        o = context.new ObjectCreator(sb.toString());
        try {
            // Read as Integer and unboxed into the primitive int field.
            reconnectAttempts = (Integer) o.value(Integer.class, null).get();
        } catch (RuntimeException e) {
            context.reportProblem(e);
        }
        sb.setLength(length);
        if (sb.length() != 0) {
            sb.append('.');
        }
        sb.append(strategy.apply("reconnectInterval"));
        o = context.new ObjectCreator(sb.toString());
        try {
            // Read as a required Duration, like connectTimeout, through value rather than
            // optionalValue.
            reconnectInterval = (Duration) o.value(Duration.class, null).get();
        } catch (RuntimeException e) {
            context.reportProblem(e);
        }
        sb.setLength(length);
        if (sb.length() != 0) {
            sb.append('.');
        }
        sb.append(strategy.apply("reuseAddress"));
        o = context.new ObjectCreator(sb.toString());
        try {
            reuseAddress = (Boolean) o.value(Boolean.class, null).get();
        } catch (RuntimeException e) {
            context.reportProblem(e);
        }
        sb.setLength(length);
        if (sb.length() != 0) {
            sb.append('.');
        }
        sb.append(strategy.apply("reusePort"));
        o = context.new ObjectCreator(sb.toString());
        try {
            reusePort = (Boolean) o.value(Boolean.class, null).get();
        } catch (RuntimeException e) {
            context.reportProblem(e);
        }
        sb.setLength(length);
        if (sb.length() != 0) {
            sb.append('.');
        }
        sb.append(strategy.apply("sendBufferSize"));
        o = context.new ObjectCreator(sb.toString());
        try {
            sendBufferSize = (OptionalInt) o.value(OptionalInt.class, null).get();
        } catch (RuntimeException e) {
            context.reportProblem(e);
        }
        sb.setLength(length);
        if (sb.length() != 0) {
            sb.append('.');
        }
        sb.append(strategy.apply("tcpKeepAlive"));
        o = context.new ObjectCreator(sb.toString());
        try {
            tcpKeepAlive = (Boolean) o.value(Boolean.class, null).get();
        } catch (RuntimeException e) {
            context.reportProblem(e);
        }
        sb.setLength(length);
        if (sb.length() != 0) {
            sb.append('.');
        }
        sb.append(strategy.apply("trafficClass"));
        o = context.new ObjectCreator(sb.toString());
        try {
            trafficClass = (OptionalInt) o.value(OptionalInt.class, null).get();
        } catch (RuntimeException e) {
            context.reportProblem(e);
        }
        sb.setLength(length);
        if (sb.length() != 0) {
            sb.append('.');
        }
        sb.append(strategy.apply("acceptBacklog"));
        o = context.new ObjectCreator(sb.toString());
        try {
            acceptBacklog = (OptionalInt) o.value(OptionalInt.class, null).get();
        } catch (RuntimeException e) {
            context.reportProblem(e);
        }
        sb.setLength(length);
        if (sb.length() != 0) {
            sb.append('.');
        }
        sb.append(strategy.apply("trustAll"));
        o = context.new ObjectCreator(sb.toString());
        try {
            // Last property read; it follows the same append, read, report and restore steps as
            // every earlier one.
            trustAll = (Boolean) o.value(Boolean.class, null).get();
        } catch (RuntimeException e) {
            context.reportProblem(e);
        }
        // This final restore leaves the shared builder exactly as the caller passed it in, which
        // matters because the context's builder is reused outside this constructor.
        sb.setLength(length);
    }

    /**
     * connectTimeout and reconnectInterval are handed out as the stored Duration objects, so
     * repeated calls return the same instance.
     */
    @Override
    public Duration connectTimeout() {
        return connectTimeout;
    }

    @Override
    public String clientAuth() {
        return clientAuth;
    }

    @Override
    public boolean ssl() {
        return ssl;
    }

    /**
     * Returns the raw Optional unchanged; its content, when present, is the Duration read in the
     * constructor.
     */
    @Override
    public Optional idleTimeout() {
        return idleTimeout;
    }

    @Override
    public OptionalInt soLinger() {
        return soLinger;
    }

    @Override
    public boolean tcpNoDelay() {
        return tcpNoDelay;
    }

    /**
     * The certificate getters return the group objects built in the constructor, or null if
     * building one failed.
     */
    @Override
    public PemKeyCertConfiguration keyCertificatePem() {
        return keyCertificatePem;
    }

    @Override
    public JksConfiguration keyCertificateJks() {
        return keyCertificateJks;
    }

    @Override
    public PfxConfiguration keyCertificatePfx() {
        return keyCertificatePfx;
    }

    @Override
    public PemTrustCertConfiguration trustCertificatePem() {
        return trustCertificatePem;
    }

    @Override
    public JksConfiguration trustCertificateJks() {
        return trustCertificateJks;
    }

    @Override
    public PfxConfiguration trustCertificatePfx() {
        return trustCertificatePfx;
    }

    @Override
    public OptionalInt receiveBufferSize() {
        return receiveBufferSize;
    }

    /**
     * Holds 0 if the property could not be read, because the field is a primitive int.
     */
    @Override
    public int reconnectAttempts() {
        return reconnectAttempts;
    }

    @Override
    public Duration reconnectInterval() {
        return reconnectInterval;
    }

    @Override
    public boolean reuseAddress() {
        return reuseAddress;
    }

    @Override
    public boolean reusePort() {
        return reusePort;
    }

    @Override
    public OptionalInt sendBufferSize() {
        return sendBufferSize;
    }

    @Override
    public boolean tcpKeepAlive() {
        return tcpKeepAlive;
    }

    @Override
    public OptionalInt trafficClass() {
        return trafficClass;
    }

    @Override
    public OptionalInt acceptBacklog() {
        return acceptBacklog;
    }

    /**
     * Like the other boolean getters, returns false when the read failed, since that is the
     * default of the unassigned field.
     */
    @Override
    public boolean trustAll() {
        return trustAll;
    }

}
