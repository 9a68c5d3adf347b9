/*
 * Creates the Vert.x instance from the quarkus.vertx configuration mapping and the thread pool
 * config, using the executor under proxykey59, so the thread pool task must deploy first. It
 * publishes the instance and the recorder's main and boss suppliers under proxykey67, proxykey70
 * and proxykey71. The runtime synthetic-bean task wraps these into the Vertx and EventLoopGroup
 * beans.
 */
package io.quarkus.deployment.steps;

import io.quarkus.runtime.ThreadPoolConfig;
import io.quarkus.runtime.generated.Config;
import io.quarkus.vertx.core.runtime.VertxCoreRecorder;
import io.quarkus.vertx.core.runtime.config.VertxConfiguration;

public class VertxCoreProcessor$build1754895780 implements io.quarkus.runtime.StartupTask {

    @Override
    public void deploy(io.quarkus.runtime.StartupContext context) {
        context.setCurrentBuildStepName("VertxCoreProcessor.build");
        deploy_0(context, $quarkus$createArray());
    }

    public void deploy_0(io.quarkus.runtime.StartupContext context, Object[] parameters) {
        VertxCoreRecorder recorder = new VertxCoreRecorder();
        // The cast requires the active Config to be a SmallRyeConfig; otherwise ClassCastException
        // is thrown before any Vert.x setup.
        VertxConfiguration vertxConfiguration = ((io.smallrye.config.SmallRyeConfig) org.eclipse.microprofile.config.ConfigProvider.getConfig()).getConfigMapping(VertxConfiguration.class, "quarkus.vertx");
        ThreadPoolConfig threadPoolConfig = Config.ThreadPoolConfig;
        // No customizers are added, so configureVertx always receives an empty list.
        java.util.ArrayList configCustomizers = new java.util.ArrayList();
        io.quarkus.runtime.LaunchMode launchMode = io.quarkus.runtime.LaunchMode.NORMAL;
        io.quarkus.runtime.ShutdownContext shutdownContext = ((io.quarkus.runtime.ShutdownContext) context.getValue("io.quarkus.runtime.ShutdownContext"));
        java.util.concurrent.ExecutorService executor = ((java.util.concurrent.ExecutorService) context.getValue("proxykey59"));
        Object vertx = recorder.configureVertx(vertxConfiguration, threadPoolConfig, launchMode, shutdownContext, configCustomizers, executor);
        context.putValue("proxykey67", vertx);
        context.putValue("proxykey70", recorder.mainSupplier());
        context.putValue("proxykey71", recorder.bossSupplier());
    }

    public Object[] $quarkus$createArray() {
        return new Object[] {
        };
    }

}
