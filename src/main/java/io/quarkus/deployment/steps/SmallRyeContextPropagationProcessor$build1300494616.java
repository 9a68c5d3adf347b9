/*
 * Connects SmallRye context propagation to an executor held in the StartupContext. The executor
 * service and the shutdown context are read back and passed to configureRuntime. The same executor
 * is then given to initializeManagedExecutor, whose result is stored under a new key for later
 * steps.
 */
package io.quarkus.deployment.steps;

import io.quarkus.runtime.ShutdownContext;
import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;
import io.quarkus.smallrye.context.runtime.SmallRyeContextPropagationRecorder;

import java.util.concurrent.ExecutorService;

public class SmallRyeContextPropagationProcessor$build1300494616 implements StartupTask {

    public SmallRyeContextPropagationProcessor$build1300494616() {
    }

    @Override
    public void deploy(StartupContext context) {
        context.setCurrentBuildStepName("SmallRyeContextPropagationProcessor.build");
        deploy_0(context, $quarkus$createArray());
    }

    public void deploy_0(StartupContext context, Object[] array) {
        SmallRyeContextPropagationRecorder recorder = new SmallRyeContextPropagationRecorder();
        ExecutorService executorService = (ExecutorService) context.getValue("proxykey59");
        ShutdownContext shutdownContext = (ShutdownContext) context.getValue("io.quarkus.runtime.ShutdownContext");
        // configureRuntime runs before the managed executor is built, and both calls receive the
        // same ExecutorService instance.
        recorder.configureRuntime(executorService, shutdownContext);
        context.putValue("proxykey69", recorder.initializeManagedExecutor(executorService));
    }

    public Object[] $quarkus$createArray() {
        return new Object[0];
    }
}
