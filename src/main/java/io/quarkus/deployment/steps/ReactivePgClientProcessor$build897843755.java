/*
 * Sets up the default reactive PostgreSQL pool at startup. It reads three configuration mappings
 * under the quarkus.datasource prefix and fetches the RuntimeValue named vertx, an event-loop
 * count supplier and the shutdown context from the shared StartupContext. It then stores the
 * configured pool and a Mutiny pool back under two new keys. deploy records the step name and then
 * runs deploy_0. All three context values must already be stored before this step runs.
 */
package io.quarkus.deployment.steps;

import io.quarkus.datasource.runtime.DataSourcesRuntimeConfig;
import io.quarkus.reactive.datasource.runtime.DataSourcesReactiveRuntimeConfig;
import io.quarkus.reactive.pg.client.runtime.DataSourcesReactivePostgreSQLConfig;
import io.quarkus.reactive.pg.client.runtime.PgPoolRecorder;
import io.quarkus.runtime.RuntimeValue;
import io.quarkus.runtime.ShutdownContext;
import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;
import io.smallrye.config.SmallRyeConfig;

import java.util.function.Supplier;

import org.eclipse.microprofile.config.ConfigProvider;

public class ReactivePgClientProcessor$build897843755 implements StartupTask {

    public ReactivePgClientProcessor$build897843755() {
    }

    @Override
    public void deploy(StartupContext context) {
        context.setCurrentBuildStepName("ReactivePgClientProcessor.build");
        deploy_0(context, $quarkus$createArray());
    }

    public void deploy_0(StartupContext context, Object[] array) {
        PgPoolRecorder recorder = new PgPoolRecorder();
        // The cast to SmallRyeConfig is needed because getConfigMapping belongs to SmallRye's
        // config type, not to the plain MicroProfile Config interface; each mapping is bound at
        // the same quarkus.datasource prefix.
        DataSourcesRuntimeConfig runtimeConfig = ((SmallRyeConfig) ConfigProvider.getConfig())
                .getConfigMapping(DataSourcesRuntimeConfig.class, "quarkus.datasource");
        DataSourcesReactiveRuntimeConfig reactiveRuntimeConfig = ((SmallRyeConfig) ConfigProvider.getConfig())
                .getConfigMapping(DataSourcesReactiveRuntimeConfig.class, "quarkus.datasource");
        DataSourcesReactivePostgreSQLConfig postgreSQLConfig = ((SmallRyeConfig) ConfigProvider
                .getConfig()).getConfigMapping(DataSourcesReactivePostgreSQLConfig.class, "quarkus.datasource");
        // These values are fetched by key and cast without checks, so each key must hold an object
        // of the cast type by the time deploy_0 runs.
        RuntimeValue vertx = (RuntimeValue) context.getValue("proxykey121");
        Supplier eventLoopCount = (Supplier) context.getValue("proxykey43");
        ShutdownContext shutdownContext = (ShutdownContext) context.getValue("io.quarkus.runtime.ShutdownContext");
        context.putValue("proxykey124", recorder.configurePgPool(vertx, eventLoopCount,
                "<default>", runtimeConfig, reactiveRuntimeConfig,
                postgreSQLConfig, shutdownContext));
        // Created under the same "<default>" name right after configurePgPool, so both stored keys
        // refer to the one default datasource.
        context.putValue("proxykey125", recorder.mutinyPgPool("<default>"));
    }

    public Object[] $quarkus$createArray() {
        // Returns an empty array; deploy_0 receives it but never reads it.
        return new Object[0];
    }
}
