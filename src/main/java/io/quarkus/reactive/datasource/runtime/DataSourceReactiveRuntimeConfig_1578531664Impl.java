/*
 * Holds the reactive datasource runtime settings in a plain object whose constructor pulls every
 * value from a SmallRye Config mapping context. For each property, the constructor passes the
 * property name through the context's naming strategy and appends it to the shared path builder.
 * It then reads the value or nested group at that path, stores it, and cuts the builder back to
 * the prefix it started with. A failed read is reported to the context rather than thrown, so
 * every property is attempted and that field keeps its Java default. The getters return the stored
 * values unchanged.
 */
package io.quarkus.reactive.datasource.runtime;

import io.quarkus.vertx.core.runtime.config.JksConfiguration;
import io.quarkus.vertx.core.runtime.config.PemKeyCertConfiguration;
import io.quarkus.vertx.core.runtime.config.PemTrustCertConfiguration;
import io.quarkus.vertx.core.runtime.config.PfxConfiguration;
import io.smallrye.config.ConfigMapping.NamingStrategy;
import io.smallrye.config.ConfigMappingContext;
import io.smallrye.config.ConfigMappingContext.ObjectCreator;
import io.smallrye.config.ConfigMappingObject;

import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.OptionalInt;

public class DataSourceReactiveRuntimeConfig_1578531664Impl implements ConfigMappingObject,
        DataSourceReactiveRuntimeConfig {

    private String hostnameVerificationAlgorithm;

    /**
     * Empty Optional when no lifetime is configured; otherwise it holds a Duration.
     */
    private Optional maxLifetime;

    private boolean cachePreparedStatements;

    private OptionalInt eventLoopSize;

    private Optional name;

    /**
     * Optional holding a List of String, because the value is read as a multi-valued property.
     */
    private Optional url;

    private boolean shared;

    private int maxSize;

    private Optional idleTimeout;

    /**
     * Maps String keys to String values, read from below the additionalProperties key.
     */
    private Map additionalProperties;

    private PemKeyCertConfiguration keyCertificatePem;

    private JksConfiguration keyCertificateJks;

    private PfxConfiguration keyCertificatePfx;

    private PemTrustCertConfiguration trustCertificatePem;

    private JksConfiguration trustCertificateJks;

    private PfxConfiguration trustCertificatePfx;

    private int reconnectAttempts;

    private Duration reconnectInterval;

    private boolean trustAll;

    /**
     * Leaves every field at its Java default: null for objects, false for booleans and 0 for ints.
     */
    public DataSourceReactiveRuntimeConfig_1578531664Impl() {
    }

    public String hostnameVerificationAlgorithm() {
        // Returns null if the mapping constructor could not read this value.
        return hostnameVerificationAlgorithm;
    }

    public Optional maxLifetime() {
        return maxLifetime;
    }

    public boolean cachePreparedStatements() {
        return cachePreparedStatements;
    }

    public OptionalInt eventLoopSize() {
        return eventLoopSize;
    }

    public Optional name() {
        return name;
    }

    public Optional url() {
        return url;
    }

    public boolean shared() {
        return shared;
    }

    public int maxSize() {
        return maxSize;
    }

    public Optional idleTimeout() {
        return idleTimeout;
    }

    public Map additionalProperties() {
        return additionalProperties;
    }

    public PemKeyCertConfiguration keyCertificatePem() {
        return keyCertificatePem;
    }

    public JksConfiguration keyCertificateJks() {
        return keyCertificateJks;
    }

    public PfxConfiguration keyCertificatePfx() {
        return keyCertificatePfx;
    }

    public PemTrustCertConfiguration trustCertificatePem() {
        return trustCertificatePem;
    }

    public JksConfiguration trustCertificateJks() {
        return trustCertificateJks;
    }

    public PfxConfiguration trustCertificatePfx() {
        return trustCertificatePfx;
    }

    public int reconnectAttempts() {
        return reconnectAttempts;
    }

    public Duration reconnectInterval() {
        return reconnectInterval;
    }

    public boolean trustAll() {
        return trustAll;
    }

    public DataSourceReactiveRuntimeConfig_1578531664Impl(final ConfigMappingContext mappingContext) {
        // The builder is shared with the context and already holds this object's key prefix; len
        // records its length so each property can be appended and then removed again.
        StringBuilder sb = mappingContext.getStringBuilder();
        int len = sb.length();
        // The strategy turns each Java-style property name into the name used in configuration
        // keys.
        NamingStrategy ns = mappingContext.applyNamingStrategy(null);
        // The dot is added only when a prefix exists, so with an empty prefix the key is just the
        // converted name; with prefix "a.b" (length 3), the builder becomes "a.b." followed by the
        // name.
        if (sb.length() != 0) {
            sb.append('.');
        }
        sb.append(ns.apply("hostnameVerificationAlgorithm"));
        // The creator is bound to the full key built so far, so it must be made before the builder
        // is cut back.
        ObjectCreator hostnameVerificationAlgorithmCreator = mappingContext.new ObjectCreator(sb.toString());
        try {
            hostnameVerificationAlgorithm = (String) hostnameVerificationAlgorithmCreator.value(String.class, null).get();
        } catch (RuntimeException e) {
            // Reporting instead of throwing lets the remaining properties still be read, so one
            // pass collects every problem.
            mappingContext.reportProblem(e);
        }
        // Restores the prefix, for example back to "a.b" with length 3, so the next name is not
        // appended after this one.
        sb.setLength(len);
        if (sb.length() != 0) {
            sb.append('.');
        }
        sb.append(ns.apply("maxLifetime"));
        ObjectCreator maxLifetimeCreator = mappingContext.new ObjectCreator(sb.toString());
        try {
            maxLifetime = (Optional) maxLifetimeCreator.optionalValue(Duration.class, null).get();
        } catch (RuntimeException e) {
            mappingContext.reportProblem(e);
        }
        sb.setLength(len);
        if (sb.length() != 0) {
            sb.append('.');
        }
        sb.append(ns.apply("cachePreparedStatements"));
        ObjectCreator cachePreparedStatementsCreator = mappingContext.new ObjectCreator(sb.toString());
        try {
            // The Boolean is unboxed into a primitive; a null result throws NullPointerException
            // inside the try, which is reported, and the field stays false.
            cachePreparedStatements = (Boolean) cachePreparedStatementsCreator.value(Boolean.class, null).get();
        } catch (RuntimeException e) {
            mappingContext.reportProblem(e);
        }
        sb.setLength(len);
        if (sb.length() != 0) {
            sb.append('.');
        }
        sb.append(ns.apply("eventLoopSize"));
        ObjectCreator eventLoopSizeCreator = mappingContext.new ObjectCreator(sb.toString());
        try {
            // OptionalInt is read as a plain value rather than through optionalValue.
            eventLoopSize = (OptionalInt) eventLoopSizeCreator.value(OptionalInt.class, null).get();
        } catch (RuntimeException e) {
            mappingContext.reportProblem(e);
        }
        sb.setLength(len);
        if (sb.length() != 0) {
            sb.append('.');
        }
        sb.append(ns.apply("name"));
        ObjectCreator nameCreator = mappingContext.new ObjectCreator(sb.toString());
        try {
            name = (Optional) nameCreator.optionalValue(String.class, null).get();
        } catch (RuntimeException e) {
            mappingContext.reportProblem(e);
        }
        sb.setLength(len);
        if (sb.length() != 0) {
            sb.append('.');
        }
        sb.append(ns.apply("url"));
        ObjectCreator urlCreator = mappingContext.new ObjectCreator(sb.toString());
        try {
            // Read as an optional list of strings rather than a single string.
            url = (Optional) urlCreator.optionalValues(String.class, null, List.class).get();
        } catch (RuntimeException e) {
            mappingContext.reportProblem(e);
        }
        sb.setLength(len);
        if (sb.length() != 0) {
            sb.append('.');
        }
        sb.append(ns.apply("shared"));
        ObjectCreator sharedCreator = mappingContext.new ObjectCreator(sb.toString());
        try {
            shared = (Boolean) sharedCreator.value(Boolean.class, null).get();
        } catch (RuntimeException e) {
            mappingContext.reportProblem(e);
        }
        sb.setLength(len);
        if (sb.length() != 0) {
            sb.append('.');
        }
        sb.append(ns.apply("maxSize"));
        ObjectCreator maxSizeCreator = mappingContext.new ObjectCreator(sb.toString());
        try {
            // Unboxed like the booleans: a null result is reported and maxSize stays 0.
            maxSize = (Integer) maxSizeCreator.value(Integer.class, null).get();
        } catch (RuntimeException e) {
            mappingContext.reportProblem(e);
        }
        sb.setLength(len);
        if (sb.length() != 0) {
            sb.append('.');
        }
        sb.append(ns.apply("idleTimeout"));
        ObjectCreator idleTimeoutCreator = mappingContext.new ObjectCreator(sb.toString());
        try {
            idleTimeout = (Optional) idleTimeoutCreator.optionalValue(Duration.class, null).get();
        } catch (RuntimeException e) {
            mappingContext.reportProblem(e);
        }
        sb.setLength(len);
        if (sb.length() != 0) {
            sb.append('.');
        }
        sb.append(ns.apply("additionalProperties"));
        ObjectCreator additionalPropertiesCreator = mappingContext.new ObjectCreator(sb.toString());
        try {
            // Builds a map with String keys and String values from the entries under this key.
            additionalProperties = (Map) additionalPropertiesCreator.values(String.class, null, String.class, null, null).get();
        } catch (RuntimeException e) {
            mappingContext.reportProblem(e);
        }
        sb.setLength(len);
        if (sb.length() != 0) {
            sb.append('.');
        }
        sb.append(ns.apply("keyCertificatePem"));
        ObjectCreator keyCertificatePemCreator = mappingContext.new ObjectCreator(sb.toString());
        try {
            // A group is a nested configuration object whose own properties sit below this key.
            keyCertificatePem = (PemKeyCertConfiguration) keyCertificatePemCreator.group(PemKeyCertConfiguration.class).get();
        } catch (RuntimeException e) {
            mappingContext.reportProblem(e);
        }
        sb.setLength(len);
        if (sb.length() != 0) {
            sb.append('.');
        }
        sb.append(ns.apply("keyCertificateJks"));
        ObjectCreator keyCertificateJksCreator = mappingContext.new ObjectCreator(sb.toString());
        try {
            keyCertificateJks = (JksConfiguration) keyCertificateJksCreator.group(JksConfiguration.class).get();
        } catch (RuntimeException e) {
            mappingContext.reportProblem(e);
        }
        sb.setLength(len);
        if (sb.length() != 0) {
            sb.append('.');
        }
        sb.append(ns.apply("keyCertificatePfx"));
        ObjectCreator keyCertificatePfxCreator = mappingContext.new ObjectCreator(sb.toString());
        try {
            keyCertificatePfx = (PfxConfiguration) keyCertificatePfxCreator.group(PfxConfiguration.class).get();
        } catch (RuntimeException e) {
            mappingContext.reportProblem(e);
        }
        sb.setLength(len);
        if (sb.length() != 0) {
            sb.append('.');
        }
        sb.append(ns.apply("trustCertificatePem"));
        ObjectCreator trustCertificatePemCreator = mappingContext.new ObjectCreator(sb.toString());
        try {
            trustCertificatePem = (PemTrustCertConfiguration) trustCertificatePemCreator.group(PemTrustCertConfiguration.class).get();
        } catch (RuntimeException e) {
            mappingContext.reportProblem(e);
        }
        sb.setLength(len);
        if (sb.length() != 0) {
            sb.append('.');
        }
        sb.append(ns.apply("trustCertificateJks"));
        ObjectCreator trustCertificateJksCreator = mappingContext.new ObjectCreator(sb.toString());
        try {
            // The same JKS type serves both the key and the trust certificate; only their keys
            // tell them apart.
            trustCertificateJks = (JksConfiguration) trustCertificateJksCreator.group(JksConfiguration.class).get();
        } catch (RuntimeException e) {
            mappingContext.reportProblem(e);
        }
        sb.setLength(len);
        if (sb.length() != 0) {
            sb.append('.');
        }
        sb.append(ns.apply("trustCertificatePfx"));
        ObjectCreator trustCertificatePfxCreator = mappingContext.new ObjectCreator(sb.toString());
        try {
            trustCertificatePfx = (PfxConfiguration) trustCertificatePfxCreator.group(PfxConfiguration.class).get();
        } catch (RuntimeException e) {
            mappingContext.reportProblem(e);
        }
        sb.setLength(len);
        if (sb.length() != 0) {
            sb.append('.');
        }
        sb.append(ns.apply("reconnectAttempts"));
        ObjectCreator reconnectAttemptsCreator = mappingContext.new ObjectCreator(sb.toString());
        try {
            // Same unboxing rule as maxSize: a failed or null read is reported and the field stays
            // 0.
            reconnectAttempts = (Integer) reconnectAttemptsCreator.value(Integer.class, null).get();
        } catch (RuntimeException e) {
            mappingContext.reportProblem(e);
        }
        sb.setLength(len);
        if (sb.length() != 0) {
            sb.append('.');
        }
        sb.append(ns.apply("reconnectInterval"));
        ObjectCreator reconnectIntervalCreator = mappingContext.new ObjectCreator(sb.toString());
        try {
            // Read as a plain Duration, not an Optional; if the read fails, it is reported and the
            // field stays null.
            reconnectInterval = (Duration) reconnectIntervalCreator.value(Duration.class, null).get();
        } catch (RuntimeException e) {
            mappingContext.reportProblem(e);
        }
        sb.setLength(len);
        if (sb.length() != 0) {
            sb.append('.');
        }
        sb.append(ns.apply("trustAll"));
        ObjectCreator trustAllCreator = mappingContext.new ObjectCreator(sb.toString());
        try {
            trustAll = (Boolean) trustAllCreator.value(Boolean.class, null).get();
        } catch (RuntimeException e) {
            mappingContext.reportProblem(e);
        }
        // Leaves the builder as it was on entry, so the caller's key prefix is unchanged once this
        // object is built.
        sb.setLength(len);
    }
}
