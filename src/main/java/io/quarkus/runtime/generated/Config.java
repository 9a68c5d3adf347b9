package io.quarkus.runtime.generated;

import io.quarkus.datasource.runtime.DataSourcesBuildTimeConfig;
import io.quarkus.datasource.runtime.DataSourcesRuntimeConfig;
import io.quarkus.reactive.datasource.runtime.DataSourcesReactiveRuntimeConfig;
import io.quarkus.reactive.pg.client.runtime.DataSourcesReactivePostgreSQLConfig;
import io.quarkus.runtime.LaunchMode;
import io.quarkus.runtime.configuration.ConfigInstantiator;
import io.quarkus.runtime.configuration.ConfigUtils;
import io.quarkus.runtime.configuration.QuarkusConfigFactory;
import io.quarkus.vertx.core.runtime.config.VertxConfiguration;
import io.smallrye.config.SmallRyeConfig;

/**
 * The runtime configuration: the SmallRye config that the steps read through ConfigProvider, with the mappings
 * they ask for, and the config root objects that the steps take from the static fields.
 */
public class Config {

    public static volatile io.quarkus.runtime.ThreadPoolConfig ThreadPoolConfig;
    public static volatile io.quarkus.runtime.shutdown.ShutdownConfig ShutdownConfig;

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
