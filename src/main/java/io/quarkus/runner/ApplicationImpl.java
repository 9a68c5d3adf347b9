package io.quarkus.runner;

import io.quarkus.arc.runtime.ArcRecorder;
import io.quarkus.arc.runtime.context.ArcContextProvider;
import io.quarkus.bootstrap.runner.Timing;
import io.quarkus.datasource.runtime.DataSourceRecorder;
import io.quarkus.datasource.runtime.DataSourcesBuildTimeConfig;
import io.quarkus.datasource.runtime.DataSourcesRuntimeConfig;
import io.quarkus.deployment.steps.ReactivePgClientProcessor$build897843755;
import io.quarkus.deployment.steps.SecurityProcessor$gatherSecurityChecks973809030;
import io.quarkus.deployment.steps.ShutdownListenerBuildStep$setupShutdown1209845420;
import io.quarkus.deployment.steps.SmallRyeContextPropagationProcessor$build1300494616;
import io.quarkus.deployment.steps.SmallRyeFaultToleranceProcessor$processFaultToleranceAnnotations1906679055;
import io.quarkus.deployment.steps.SyntheticBeansProcessor$initRuntime975230615;
import io.quarkus.deployment.steps.SyntheticBeansProcessor$initStatic1190120725;
import io.quarkus.deployment.steps.ThreadPoolSetup$createExecutor2117483448;
import io.quarkus.deployment.steps.VertxCoreProcessor$build1754895780;
import io.quarkus.runtime.Application;
import io.quarkus.runtime.LaunchMode;
import io.quarkus.runtime.RuntimeValue;
import io.quarkus.runtime.ShutdownContext;
import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.configuration.ConfigInstantiator;
import io.quarkus.runtime.console.ConsoleRuntimeConfig;
import io.quarkus.runtime.generated.Config;
import io.quarkus.runtime.logging.DiscoveredLogComponents;
import io.quarkus.runtime.logging.LogBuildTimeConfig;
import io.quarkus.runtime.logging.LogConfig;
import io.quarkus.runtime.logging.LoggingSetupRecorder;
import io.quarkus.smallrye.context.runtime.SmallRyeContextPropagationRecorder;
import io.quarkus.vertx.core.runtime.VertxCoreRecorder;
import io.quarkus.vertx.core.runtime.config.VertxConfiguration;
import io.quarkus.vertx.http.runtime.VertxHttpRecorder;
import io.smallrye.config.SmallRyeConfig;

import jakarta.enterprise.inject.CreationException;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.ServiceLoader;
import java.util.function.Function;
import java.util.function.Supplier;

import org.eclipse.microprofile.config.ConfigProvider;
import org.eclipse.microprofile.context.spi.ContextManagerExtension;
import org.eclipse.microprofile.context.spi.ThreadContextProvider;

/**
 * The application that Quarkus.run loads by name. Its start builds the runtime config and the ArC container, then
 * deploys the startup steps in order on one StartupContext; values that the steps read and that no step of this
 * program stores are put in the context first, each made with the runtime's own call. Its stop closes the context,
 * which runs the shutdown tasks that the steps registered.
 */
public class ApplicationImpl extends Application {

    static {
        Timing.staticInitStarted(false);
    }

    private StartupContext context;

    public ApplicationImpl() {
        super(false);
    }

    @Override
    protected void doStart(String[] args) {
        StartupContext context = new StartupContext();
        this.context = context;
        context.setCommandLineArguments(args);
        try {
            Config.createRunTimeConfig();
            // Logging is set up first, as in any application; its shutdown listener is proxykey90
            LogConfig logConfig = new LogConfig();
            ConfigInstantiator.handleObject(logConfig);
            LogBuildTimeConfig logBuildTimeConfig = new LogBuildTimeConfig();
            ConfigInstantiator.handleObject(logBuildTimeConfig);
            ConsoleRuntimeConfig consoleRuntimeConfig = new ConsoleRuntimeConfig();
            ConfigInstantiator.handleObject(consoleRuntimeConfig);
            context.putValue("proxykey90", new LoggingSetupRecorder(new RuntimeValue(consoleRuntimeConfig))
                    .initializeLogging(logConfig, logBuildTimeConfig, DiscoveredLogComponents.ofEmpty(), Map.of(), false,
                            null, List.of(), List.of(), List.of(), List.of(), List.of(), new RuntimeValue(Optional.empty()),
                            LaunchMode.NORMAL, false));
            ShutdownContext shutdownContext = (ShutdownContext) context.getValue("io.quarkus.runtime.ShutdownContext");
            new ArcRecorder().initContainer(shutdownContext, null, false);
            VertxCoreRecorder vertxCoreRecorder = new VertxCoreRecorder();
            context.putValue("proxykey36", vertxCoreRecorder.executionContextHandler());
            context.putValue("proxykey49", vertxCoreRecorder.createThreadFactory(LaunchMode.NORMAL));
            new ThreadPoolSetup$createExecutor2117483448().deploy(context);
            new VertxCoreProcessor$build1754895780().deploy(context);
            // The static init of context propagation, with the providers and extensions on the class path and
            // ArC's provider, which no service file lists, so that the request context reaches managed tasks
            List providers = load(ThreadContextProvider.class);
            providers.add(new ArcContextProvider());
            new SmallRyeContextPropagationRecorder().configureStaticInit(providers, load(ContextManagerExtension.class));
            new SmallRyeContextPropagationProcessor$build1300494616().deploy(context);
            SmallRyeConfig config = (SmallRyeConfig) ConfigProvider.getConfig();
            context.putValue("proxykey43", vertxCoreRecorder.calculateEventLoopThreads(
                    config.getConfigMapping(VertxConfiguration.class, "quarkus.vertx")));
            context.putValue("proxykey121", new RuntimeValue(((Supplier) context.getValue("proxykey67")).get()));
            context.putValue("proxykey40", new DataSourceRecorder().createDataSourceSupport(
                    config.getConfigMapping(DataSourcesBuildTimeConfig.class, "quarkus.datasource"),
                    config.getConfigMapping(DataSourcesRuntimeConfig.class, "quarkus.datasource")));
            new ReactivePgClientProcessor$build897843755().deploy(context);
            new SecurityProcessor$gatherSecurityChecks973809030().deploy(context);
            new SmallRyeFaultToleranceProcessor$processFaultToleranceAnnotations1906679055().deploy(context);
            new SyntheticBeansProcessor$initStatic1190120725().deploy(context);
            // The agroal and flyway steps that store the bean functions under these keys are not part of this program,
            // and ArcRecorder's map of bean functions takes no null: no bean is registered for them, and the
            // function stored in their place refuses to make one.
            Function absent = new Function() {
                @Override
                public Object apply(Object syntheticCreationalContext) {
                    throw new CreationException("The extension of this bean is not part of this program");
                }
            };
            context.putValue("proxykey98", absent);
            context.putValue("proxykey101", absent);
            context.putValue("proxykey102", absent);
            new SyntheticBeansProcessor$initRuntime975230615().deploy(context);
            context.putValue("proxykey426", new VertxHttpRecorder(null, null, null, null).createGracefulShutdownHandler());
            new ShutdownListenerBuildStep$setupShutdown1209845420().deploy(context);
        } catch (Throwable t) {
            LoggingSetupRecorder.handleFailedStart();
            context.close();
            throw rethrow(t);
        }
        Timing.printStartupTime(getName(), "1.0.0-SNAPSHOT", "3.8.6",
                "cdi, oidc, reactive-pg-client, security, smallrye-context-propagation, smallrye-fault-tolerance, "
                        + "smallrye-health, vertx",
                List.of("prod"), false, false);
    }

    // Throws any throwable without having to declare it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable t) throws T {
        throw (T) t;
    }

    private static List load(Class type) {
        List list = new ArrayList();
        ServiceLoader.load(type).forEach(list::add);
        return list;
    }

    @Override
    protected void doStop() {
        context.close();
    }

    @Override
    public String getName() {
        return "quarkus-app";
    }
}
