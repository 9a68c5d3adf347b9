package io.quarkus.runtime.generated;

import io.quarkus.datasource.runtime.DataSourcesBuildTimeConfig;
import io.quarkus.datasource.runtime.DataSourcesRuntimeConfig;
import io.quarkus.reactive.datasource.runtime.DataSourceReactiveRuntimeConfig_1578531664Impl;
import io.quarkus.reactive.datasource.runtime.DataSourcesReactiveRuntimeConfig;
import io.quarkus.reactive.pg.client.runtime.DataSourcesReactivePostgreSQLConfig;
import io.quarkus.runtime.LaunchMode;
import io.quarkus.runtime.configuration.ConfigInstantiator;
import io.quarkus.runtime.configuration.ConfigUtils;
import io.quarkus.runtime.configuration.QuarkusConfigFactory;
import io.quarkus.security.runtime.SecurityConfig;
import io.quarkus.vertx.core.runtime.config.VertxConfiguration;
import io.smallrye.config.SmallRyeConfig;

import java.io.IOException;
import java.io.InputStream;
import java.lang.invoke.MethodHandles;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/**
 * The runtime configuration: the SmallRye config that the steps read through ConfigProvider, with the mappings
 * they ask for, and the config root objects that the steps take from the static fields.
 */
public class Config {

    public static volatile io.quarkus.runtime.ThreadPoolConfig ThreadPoolConfig;
    public static volatile io.quarkus.runtime.shutdown.ShutdownConfig ShutdownConfig;

    static {
        defineMappingClass(DataSourceReactiveRuntimeConfig_1578531664Impl.class);
    }

    /**
     * SmallRye Config loads the implementation of a mapping by the name interface + hashCode + "Impl". A negative
     * hash puts a '-' in that name, which Java source cannot declare and writes as '_': the compiled class is
     * defined once more, in its own package and class loader, under the name that SmallRye Config asks for.
     */
    private static void defineMappingClass(Class type) {
        String name = type.getName().replace('.', '/');
        byte[] from = name.getBytes(StandardCharsets.UTF_8);
        byte[] to = name.replace('_', '-').getBytes(StandardCharsets.UTF_8);
        try (InputStream in = type.getResourceAsStream(type.getSimpleName() + ".class")) {
            byte[] bytes = in.readAllBytes();
            for (int i = 0; i + from.length <= bytes.length; i++) {
                if (Arrays.equals(bytes, i, i + from.length, from, 0, from.length)) {
                    System.arraycopy(to, 0, bytes, i, to.length);
                }
            }
            MethodHandles.privateLookupIn(type, MethodHandles.lookup()).defineClass(bytes);
        } catch (IOException | IllegalAccessException e) {
            throw new IllegalStateException("Cannot define the mapping class " + type.getName(), e);
        }
    }

    /**
     * Reads application.properties on the class path, system properties and the environment, with Quarkus's
     * converters, and makes the result the current config. A mapped value that does not convert stops here with a
     * ConfigValidationException that names its key.
     */
    public static void createRunTimeConfig() {
        SmallRyeConfig config = ConfigUtils.configBuilder(true, LaunchMode.NORMAL)
                .withMapping(DataSourcesBuildTimeConfig.class, "quarkus.datasource")
                .withMapping(DataSourcesRuntimeConfig.class, "quarkus.datasource")
                .withMapping(DataSourcesReactiveRuntimeConfig.class, "quarkus.datasource")
                .withMapping(DataSourcesReactivePostgreSQLConfig.class, "quarkus.datasource")
                .withMapping(VertxConfiguration.class, "quarkus.vertx")
                .withMapping(SecurityConfig.class, "quarkus.security")
                .build();
        QuarkusConfigFactory.setConfig(config);
        io.quarkus.runtime.ThreadPoolConfig threadPoolConfig = new io.quarkus.runtime.ThreadPoolConfig();
        ConfigInstantiator.handleObject(threadPoolConfig, config);
        ThreadPoolConfig = threadPoolConfig;
        io.quarkus.runtime.shutdown.ShutdownConfig shutdownConfig = new io.quarkus.runtime.shutdown.ShutdownConfig();
        ConfigInstantiator.handleObject(shutdownConfig, config);
        ShutdownConfig = shutdownConfig;
    }
}
