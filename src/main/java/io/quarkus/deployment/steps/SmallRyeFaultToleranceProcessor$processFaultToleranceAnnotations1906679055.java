/*
 * Registers fault-tolerance metadata for four consumer methods at startup. deploy_0 loads each
 * bean class by name through the thread context class loader. It describes that class's
 * onKogitoServiceRequest method, which takes one Message parameter and returns Uni, in a
 * MethodDescriptor. It fills a FaultToleranceMethod in which only the retry setting and the set of
 * directly present annotations are non-null. The four entries go together to
 * createFaultToleranceOperation, and the recorder then gets an empty set of circuit breaker names.
 * Any failure, including a class that cannot be found, leaves through rethrow unchanged.
 */
package io.quarkus.deployment.steps;

import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;
import io.quarkus.smallrye.faulttolerance.runtime.SmallRyeFaultToleranceRecorder;
import io.smallrye.faulttolerance.autoconfig.FaultToleranceMethod;
import io.smallrye.faulttolerance.autoconfig.MethodDescriptor;

import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashSet;

import org.eclipse.microprofile.faulttolerance.Retry_Proxy_AnnotationLiteral;

public class SmallRyeFaultToleranceProcessor$processFaultToleranceAnnotations1906679055
        implements StartupTask {

    public SmallRyeFaultToleranceProcessor$processFaultToleranceAnnotations1906679055() {
    }

    @Override
    public void deploy(StartupContext context) {
        context.setCurrentBuildStepName(
                "SmallRyeFaultToleranceProcessor.processFaultToleranceAnnotations");
        deploy_0(context, $quarkus$createArray());
    }

    public void deploy_0(StartupContext context, Object[] array) {
        // Class.forName throws the checked ClassNotFoundException, so the whole body sits in one
        // try; a single missing class ends the step before createFaultToleranceOperation is
        // reached.
        try {
            SmallRyeFaultToleranceRecorder recorder =
                    new SmallRyeFaultToleranceRecorder();
            // Initial capacity 4 matches the four entries added below, in the order kafka, kafka
            // v2, http v2, http.
            ArrayList methods = new ArrayList(4);
            FaultToleranceMethod kafkaMethod = new FaultToleranceMethod();
            // Passing true makes Class.forName initialize the class as it loads; the thread
            // context class loader must be able to see these classes when deploy runs.
            kafkaMethod.beanClass = Class.forName(
                    "org.kie.kogito.jobs.service.messaging.kafka.KafkaReactiveMessagingEventConsumer",
                    true, Thread.currentThread().getContextClassLoader());
            MethodDescriptor kafkaDescriptor = new MethodDescriptor();
            // The declaring class is loaded by the same name as the bean class, so the described
            // method is declared on the bean class itself.
            kafkaDescriptor.declaringClass = Class.forName(
                    "org.kie.kogito.jobs.service.messaging.kafka.KafkaReactiveMessagingEventConsumer",
                    true, Thread.currentThread().getContextClassLoader());
            kafkaDescriptor.name = "onKogitoServiceRequest";
            Class[] kafkaParameterTypes = new Class[1];
            kafkaParameterTypes[0] = Class.forName(
                    "org.eclipse.microprofile.reactive.messaging.Message", true,
                    Thread.currentThread().getContextClassLoader());
            kafkaDescriptor.parameterTypes = kafkaParameterTypes;
            kafkaDescriptor.returnType = Class.forName("io.smallrye.mutiny.Uni", true,
                    Thread.currentThread().getContextClassLoader());
            kafkaMethod.method = kafkaDescriptor;
            // Every setting from here to fibonacciBackoff except retry is explicitly set to null;
            // retry is the only fault-tolerance setting given a value.
            kafkaMethod.applyFaultTolerance = null;
            kafkaMethod.asynchronous = null;
            kafkaMethod.asynchronousNonBlocking = null;
            kafkaMethod.blocking = null;
            kafkaMethod.nonBlocking = null;
            kafkaMethod.bulkhead = null;
            kafkaMethod.circuitBreaker = null;
            kafkaMethod.circuitBreakerName = null;
            kafkaMethod.fallback = null;
            kafkaMethod.rateLimit = null;
            // This class loader is captured once and reused for the java.lang.Exception lookup in
            // all four retry literals.
            ClassLoader contextClassLoader = Thread.currentThread().getContextClassLoader();
            // The retry literal gets an empty class array first and a one-element array holding
            // java.lang.Exception last, loaded with false so it is not initialized. Between them
            // come numbers with ChronoUnit.MILLIS units, among them 500, 200 and 180000, the last
            // being 180 seconds when read in milliseconds, plus the count 4. Identical values are
            // repeated for the other three methods, so a retry change has to be made in all four
            // places.
            kafkaMethod.retry = new Retry_Proxy_AnnotationLiteral(
                            new Class[0],
                            500L,
                            ChronoUnit.MILLIS,
                            ChronoUnit.MILLIS,
                            200L,
                            ChronoUnit.MILLIS,
                            180000L,
                            4,
                            new Class[] {
                                Class.forName("java.lang.Exception", false, contextClassLoader) });
            kafkaMethod.timeout = null;
            kafkaMethod.customBackoff = null;
            kafkaMethod.exponentialBackoff = null;
            kafkaMethod.fibonacciBackoff = null;
            // annotationsPresentDirectly records Retry as the only annotation for this method; it
            // is loaded as a Class through the context class loader like the types above.
            HashSet kafkaAnnotations = new HashSet();
            kafkaAnnotations.add(Class.forName("org.eclipse.microprofile.faulttolerance.Retry",
                    true, Thread.currentThread().getContextClassLoader()));
            kafkaMethod.annotationsPresentDirectly = kafkaAnnotations;
            methods.add(kafkaMethod);
            // The v2 Kafka consumer is described exactly like the first entry and differs only in
            // its package.
            FaultToleranceMethod kafkaV2Method = new FaultToleranceMethod();
            kafkaV2Method.beanClass = Class.forName(
                    "org.kie.kogito.jobs.service.messaging.kafka.v2.KafkaReactiveMessagingEventConsumer",
                    true, Thread.currentThread().getContextClassLoader());
            MethodDescriptor kafkaV2Descriptor = new MethodDescriptor();
            kafkaV2Descriptor.declaringClass = Class.forName(
                    "org.kie.kogito.jobs.service.messaging.kafka.v2.KafkaReactiveMessagingEventConsumer",
                    true, Thread.currentThread().getContextClassLoader());
            kafkaV2Descriptor.name = "onKogitoServiceRequest";
            Class[] kafkaV2ParameterTypes = new Class[1];
            kafkaV2ParameterTypes[0] = Class.forName(
                    "org.eclipse.microprofile.reactive.messaging.Message", true,
                    Thread.currentThread().getContextClassLoader());
            kafkaV2Descriptor.parameterTypes = kafkaV2ParameterTypes;
            kafkaV2Descriptor.returnType = Class.forName("io.smallrye.mutiny.Uni", true,
                    Thread.currentThread().getContextClassLoader());
            kafkaV2Method.method = kafkaV2Descriptor;
            kafkaV2Method.applyFaultTolerance = null;
            kafkaV2Method.asynchronous = null;
            kafkaV2Method.asynchronousNonBlocking = null;
            kafkaV2Method.blocking = null;
            kafkaV2Method.nonBlocking = null;
            kafkaV2Method.bulkhead = null;
            kafkaV2Method.circuitBreaker = null;
            kafkaV2Method.circuitBreakerName = null;
            kafkaV2Method.fallback = null;
            kafkaV2Method.rateLimit = null;
            kafkaV2Method.retry = new Retry_Proxy_AnnotationLiteral(
                            new Class[0],
                            500L,
                            ChronoUnit.MILLIS,
                            ChronoUnit.MILLIS,
                            200L,
                            ChronoUnit.MILLIS,
                            180000L,
                            4,
                            new Class[] {
                                Class.forName("java.lang.Exception", false, contextClassLoader) });
            kafkaV2Method.timeout = null;
            kafkaV2Method.customBackoff = null;
            kafkaV2Method.exponentialBackoff = null;
            kafkaV2Method.fibonacciBackoff = null;
            HashSet kafkaV2Annotations = new HashSet();
            kafkaV2Annotations.add(Class.forName("org.eclipse.microprofile.faulttolerance.Retry",
                    true, Thread.currentThread().getContextClassLoader()));
            kafkaV2Method.annotationsPresentDirectly = kafkaV2Annotations;
            methods.add(kafkaV2Method);
            // The HTTP v2 consumer follows the same pattern, with the same method signature and an
            // identical retry literal.
            FaultToleranceMethod httpV2Method = new FaultToleranceMethod();
            httpV2Method.beanClass = Class.forName(
                    "org.kie.kogito.jobs.service.messaging.http.v2.HttpReactiveMessagingEventConsumer",
                    true, Thread.currentThread().getContextClassLoader());
            MethodDescriptor httpV2Descriptor = new MethodDescriptor();
            httpV2Descriptor.declaringClass = Class.forName(
                    "org.kie.kogito.jobs.service.messaging.http.v2.HttpReactiveMessagingEventConsumer",
                    true, Thread.currentThread().getContextClassLoader());
            httpV2Descriptor.name = "onKogitoServiceRequest";
            Class[] httpV2ParameterTypes = new Class[1];
            httpV2ParameterTypes[0] = Class.forName(
                    "org.eclipse.microprofile.reactive.messaging.Message", true,
                    Thread.currentThread().getContextClassLoader());
            httpV2Descriptor.parameterTypes = httpV2ParameterTypes;
            httpV2Descriptor.returnType = Class.forName("io.smallrye.mutiny.Uni", true,
                    Thread.currentThread().getContextClassLoader());
            httpV2Method.method = httpV2Descriptor;
            httpV2Method.applyFaultTolerance = null;
            httpV2Method.asynchronous = null;
            httpV2Method.asynchronousNonBlocking = null;
            httpV2Method.blocking = null;
            httpV2Method.nonBlocking = null;
            httpV2Method.bulkhead = null;
            httpV2Method.circuitBreaker = null;
            httpV2Method.circuitBreakerName = null;
            httpV2Method.fallback = null;
            httpV2Method.rateLimit = null;
            httpV2Method.retry = new Retry_Proxy_AnnotationLiteral(
                            new Class[0],
                            500L,
                            ChronoUnit.MILLIS,
                            ChronoUnit.MILLIS,
                            200L,
                            ChronoUnit.MILLIS,
                            180000L,
                            4,
                            new Class[] {
                                Class.forName("java.lang.Exception", false, contextClassLoader) });
            httpV2Method.timeout = null;
            httpV2Method.customBackoff = null;
            httpV2Method.exponentialBackoff = null;
            httpV2Method.fibonacciBackoff = null;
            HashSet httpV2Annotations = new HashSet();
            httpV2Annotations.add(Class.forName("org.eclipse.microprofile.faulttolerance.Retry",
                    true, Thread.currentThread().getContextClassLoader()));
            httpV2Method.annotationsPresentDirectly = httpV2Annotations;
            methods.add(httpV2Method);
            // The last of the four entries follows the same steps; a further method would need
            // another block like this, and the list would simply grow past its initial capacity.
            FaultToleranceMethod httpMethod = new FaultToleranceMethod();
            httpMethod.beanClass = Class.forName(
                    "org.kie.kogito.jobs.service.messaging.http.HttpReactiveMessagingEventConsumer",
                    true, Thread.currentThread().getContextClassLoader());
            MethodDescriptor httpDescriptor = new MethodDescriptor();
            httpDescriptor.declaringClass = Class.forName(
                    "org.kie.kogito.jobs.service.messaging.http.HttpReactiveMessagingEventConsumer",
                    true, Thread.currentThread().getContextClassLoader());
            httpDescriptor.name = "onKogitoServiceRequest";
            Class[] httpParameterTypes = new Class[1];
            httpParameterTypes[0] = Class.forName(
                    "org.eclipse.microprofile.reactive.messaging.Message", true,
                    Thread.currentThread().getContextClassLoader());
            httpDescriptor.parameterTypes = httpParameterTypes;
            httpDescriptor.returnType = Class.forName("io.smallrye.mutiny.Uni", true,
                    Thread.currentThread().getContextClassLoader());
            httpMethod.method = httpDescriptor;
            httpMethod.applyFaultTolerance = null;
            httpMethod.asynchronous = null;
            httpMethod.asynchronousNonBlocking = null;
            httpMethod.blocking = null;
            httpMethod.nonBlocking = null;
            httpMethod.bulkhead = null;
            httpMethod.circuitBreaker = null;
            httpMethod.circuitBreakerName = null;
            httpMethod.fallback = null;
            httpMethod.rateLimit = null;
            httpMethod.retry = new Retry_Proxy_AnnotationLiteral(
                            new Class[0],
                            500L,
                            ChronoUnit.MILLIS,
                            ChronoUnit.MILLIS,
                            200L,
                            ChronoUnit.MILLIS,
                            180000L,
                            4,
                            new Class[] {
                                Class.forName("java.lang.Exception", false, contextClassLoader) });
            httpMethod.timeout = null;
            httpMethod.customBackoff = null;
            httpMethod.exponentialBackoff = null;
            httpMethod.fibonacciBackoff = null;
            HashSet httpAnnotations = new HashSet();
            httpAnnotations.add(Class.forName("org.eclipse.microprofile.faulttolerance.Retry",
                    true, Thread.currentThread().getContextClassLoader()));
            httpMethod.annotationsPresentDirectly = httpAnnotations;
            methods.add(httpMethod);
            // Called once, with all four entries fully populated.
            recorder.createFaultToleranceOperation(methods);
            // The circuit breaker name set is left empty, which agrees with every entry above
            // setting circuitBreakerName to null.
            LinkedHashSet existingCircuitBreakerNames = new LinkedHashSet();
            recorder.initExistingCircuitBreakerNames(existingCircuitBreakerNames);
        } catch (Throwable thrown) {
            // rethrow always throws, so this outer throw is never reached; it only lets the catch
            // block end abruptly under Java's flow rules.
            throw rethrow(thrown);
        }
    }

    public Object[] $quarkus$createArray() {
        // Returns an empty array; deploy_0 receives it but never reads it.
        return new Object[0];
    }

    // Rethrows any throwable, checked or not, without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at the call site, so no checked exception must be
        // declared. The cast is unchecked, and the original Throwable is thrown with its real type
        // and stack trace.
        throw (T) thrown;
    }
}
