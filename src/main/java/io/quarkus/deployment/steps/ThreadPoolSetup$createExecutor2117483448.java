/*
 * Builds the main executor from the thread pool configuration and publishes it under proxykey59,
 * where the Vert.x core task and the runtime synthetic-bean task read it. The shutdown context,
 * the thread factory (proxykey49) and the context handler (proxykey36) are taken from the startup
 * context, so the tasks that store them must deploy first.
 */
package io.quarkus.deployment.steps;

import io.quarkus.runtime.ExecutorRecorder;
import io.quarkus.runtime.ThreadPoolConfig;
import io.quarkus.runtime.generated.Config;

public class ThreadPoolSetup$createExecutor2117483448 implements io.quarkus.runtime.StartupTask {

    @Override
    public void deploy(io.quarkus.runtime.StartupContext context) {
        context.setCurrentBuildStepName("ThreadPoolSetup.createExecutor");
        deploy_0(context, $quarkus$createArray());
    }

    public void deploy_0(io.quarkus.runtime.StartupContext context, Object[] parameters) {
        ThreadPoolConfig threadPoolConfig = Config.ThreadPoolConfig;
        ExecutorRecorder recorder = new ExecutorRecorder(threadPoolConfig);
        io.quarkus.runtime.ShutdownContext shutdownContext = ((io.quarkus.runtime.ShutdownContext) context.getValue("io.quarkus.runtime.ShutdownContext"));
        // The launch mode is fixed to NORMAL here rather than read at startup.
        io.quarkus.runtime.LaunchMode launchMode = io.quarkus.runtime.LaunchMode.NORMAL;
        java.util.concurrent.ThreadFactory threadFactory = ((java.util.concurrent.ThreadFactory) context.getValue("proxykey49"));
        org.jboss.threads.ContextHandler contextHandler = ((org.jboss.threads.ContextHandler) context.getValue("proxykey36"));
        Object executor = recorder.setupRunTime(shutdownContext, launchMode, threadFactory, contextHandler);
        // The executor is stored as Object; later readers either cast it to ExecutorService or
        // pass it on uncast.
        context.putValue("proxykey59", executor);
    }

    public Object[] $quarkus$createArray() {
        return new Object[] {
        };
    }

}
