/*
 * Installs the shutdown listeners at startup: a ShutdownRecorder built from Config.ShutdownConfig
 * receives a list of three listeners, a new ShutdownReadinessListener followed by two listeners
 * read from the StartupContext.
 */
package io.quarkus.deployment.steps;

import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;
import io.quarkus.runtime.generated.Config;
import io.quarkus.runtime.shutdown.ShutdownRecorder;
import io.quarkus.smallrye.health.runtime.ShutdownReadinessListener;

import java.util.ArrayList;

public class ShutdownListenerBuildStep$setupShutdown1209845420 implements StartupTask {

    public ShutdownListenerBuildStep$setupShutdown1209845420() {
    }

    @Override
    public void deploy(StartupContext context) {
        context.setCurrentBuildStepName("ShutdownListenerBuildStep.setupShutdown");
        deploy_0(context, $quarkus$createArray());
    }

    public void deploy_0(StartupContext context, Object[] array) {
        ShutdownRecorder recorder = new ShutdownRecorder(Config.ShutdownConfig);
        // List order follows the add calls: the readiness listener comes first, then the two
        // context values, whose keys must have been stored before this step.
        ArrayList listeners = new ArrayList(3);
        listeners.add(new ShutdownReadinessListener());
        listeners.add(context.getValue("proxykey90"));
        listeners.add(context.getValue("proxykey426"));
        recorder.setListeners(listeners);
    }

    public Object[] $quarkus$createArray() {
        return new Object[0];
    }
}
