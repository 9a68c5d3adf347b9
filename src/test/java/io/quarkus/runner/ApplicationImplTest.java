/*
 * Each test sets its key/value pairs as system properties, builds and starts an ApplicationImpl,
 * then checks through the Arc container, static recorders and SmallRye Config that settings and
 * beans reached the running application. The stop method runs after every test. It stops an
 * application that is still running and clears each property that start recorded. This matters
 * because system properties are shared by the whole JVM and would otherwise leak into later tests.
 */
package io.quarkus.runner;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import io.quarkus.arc.Arc;
import io.quarkus.arc.ClientProxy;
import io.quarkus.arc.ManagedContext;
import io.quarkus.oidc.IdTokenCredential;
import io.quarkus.oidc.OidcSession;
import io.quarkus.oidc.runtime.OidcIdentityProvider;
import io.quarkus.oidc.runtime.OidcIdentityProvider_ClientProxy;
import io.quarkus.reactive.datasource.runtime.DataSourceReactiveRuntimeConfig_1578531664Impl;
import io.quarkus.reactive.datasource.runtime.DataSourcesReactiveRuntimeConfig;
import io.quarkus.runtime.ExecutorRecorder;
import io.quarkus.security.identity.IdentityProvider;
import io.quarkus.security.identity.request.TokenAuthenticationRequest;
import io.quarkus.security.runtime.QuarkusPrincipal;
import io.quarkus.security.runtime.QuarkusSecurityIdentity;
import io.quarkus.security.runtime.SecurityCheckRecorder;
import io.quarkus.security.runtime.SecurityIdentityAssociation;
import io.quarkus.security.runtime.interceptor.check.DenyAllCheck;
import io.quarkus.security.runtime.interceptor.check.RolesAllowedCheck;
import io.quarkus.security.spi.runtime.MethodDescription;
import io.quarkus.smallrye.faulttolerance.runtime.QuarkusFaultToleranceOperationProvider;
import io.quarkus.smallrye.health.runtime.ShutdownReadinessCheck;
import io.quarkus.vertx.core.runtime.VertxCoreRecorder;
import io.quarkus.vertx.core.runtime.config.EventBusConfiguration;
import io.quarkus.vertx.core.runtime.config.EventBusConfiguration604027616Impl;
import io.quarkus.vertx.core.runtime.config.VertxConfiguration;
import io.smallrye.config.SmallRyeConfig;
import io.smallrye.context.SmallRyeManagedExecutor;
import io.smallrye.faulttolerance.config.FaultToleranceOperation;
import io.smallrye.mutiny.Uni;
import io.vertx.core.Vertx;
import io.vertx.mutiny.sqlclient.Row;
import io.vertx.mutiny.sqlclient.RowSet;
import io.vertx.mutiny.sqlclient.Tuple;

import jakarta.enterprise.util.TypeLiteral;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ScheduledExecutorService;

import org.eclipse.microprofile.config.ConfigProvider;
import org.eclipse.microprofile.health.HealthCheckResponse;
import org.eclipse.microprofile.reactive.messaging.Message;
import org.jboss.threads.EnhancedQueueExecutor;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/**
 * Each test starts the application as Quarkus.run does, with system properties as its settings, and stops it.
 */
public class ApplicationImplTest {

    /**
     * Holds the keys of every property set by start, so that stop can clear exactly those keys and
     * no others.
     */
    private final List<String> properties = new ArrayList<>();
    private ApplicationImpl application;

    /**
     * Settings come in key/value pairs, so an odd count fails on the missing value. For example,
     * start("a", "1", "b") sets a, then throws at i = 2. Properties are set before the application
     * is built, so its configuration can read them.
     */
    private void start(String... settings) {
        for (int i = 0; i < settings.length; i += 2) {
            System.setProperty(settings[i], settings[i + 1]);
            properties.add(settings[i]);
        }
        // The field is assigned before start runs. If start throws, the field holds an application
        // that is not started, and stop tells this case apart through isStarted.
        application = new ApplicationImpl();
        application.start(new String[0]);
    }

    @AfterEach
    void stop() {
        // The field is null when a test never reached start. It is not started when start threw,
        // as in the bad-value tests, or when the test already stopped it itself.
        if (application != null && application.isStarted()) {
            application.stop();
        }
        properties.forEach(System::clearProperty);
    }

    @Test
    void maxThreadsSettingReachesTheMainExecutor() {
        start("quarkus.thread-pool.max-threads", "7");
        // The property value "7" has to come back as the maximum pool size of the main executor.
        assertEquals(7, ((EnhancedQueueExecutor) ExecutorRecorder.getCurrent()).getMaximumPoolSize());
        // The ScheduledExecutorService bean must be the same object as the main executor, not a
        // second pool.
        assertSame(ExecutorRecorder.getCurrent(), Arc.container().instance(ScheduledExecutorService.class).get());
    }

    @Test
    void eventBusSettingIsReadThroughItsMappingClass() {
        // "5S" is read as five seconds, which is why the check below expects 5000 milliseconds.
        start("quarkus.vertx.eventbus.reconnect-attempts", "3", "quarkus.vertx.eventbus.connect-timeout", "5S");
        EventBusConfiguration eventbus = ((SmallRyeConfig) ConfigProvider.getConfig())
                .getConfigMapping(VertxConfiguration.class, "quarkus.vertx").eventbus();
        assertInstanceOf(EventBusConfiguration604027616Impl.class, eventbus);
        assertEquals(3, eventbus.reconnectAttempts());
        assertEquals(5000, eventbus.connectTimeout().toMillis());
    }

    @Test
    void badEventBusValueStopsTheStartNamingTheKey() {
        // "many" cannot be read as a number, so start has to fail, and its message has to name the
        // key that caused it.
        RuntimeException e = assertThrows(RuntimeException.class,
                () -> start("quarkus.vertx.eventbus.reconnect-attempts", "many"));
        assertTrue(e.getMessage().contains("quarkus.vertx.eventbus.reconnect-attempts"), e.getMessage());
    }

    @Test
    void managedExecutorRunsTasksOnTheMainPoolInTheCallersRequestContext() throws Exception {
        start();
        SmallRyeManagedExecutor executor = Arc.container().instance(SmallRyeManagedExecutor.class).get();
        ManagedContext request = Arc.container().requestContext();
        // The identity is set inside the calling thread's request context. The task can only see
        // "alice" if the executor carries that context over to its own thread.
        request.activate();
        try {
            Arc.container().instance(SecurityIdentityAssociation.class).get()
                    .setIdentity(QuarkusSecurityIdentity.builder().setPrincipal(new QuarkusPrincipal("alice")).build());
            String answer = executor.supplyAsync(() -> Thread.currentThread().getName() + " " + Arc.container()
                    .instance(SecurityIdentityAssociation.class).get().getIdentity().getPrincipal().getName()).get();
            // The pattern checks two things in one string: the task ran on a thread named
            // executor-thread-N of the main pool, and it saw the caller's principal.
            assertTrue(answer.matches("executor-thread-\\d+ alice"), answer);
        } finally {
            // Terminating in finally makes sure the request context does not stay active for later
            // code, even when an assertion fails.
            request.terminate();
        }
    }

    @Test
    void securityChecksAreStoredByMethod() {
        start();
        // Checks are looked up by MethodDescription, built from the class name, the method name
        // and the parameter type names. The "<init>" name below is the JVM's name for a
        // constructor.
        assertInstanceOf(DenyAllCheck.class, SecurityCheckRecorder.getStorage().getSecurityCheck(new MethodDescription(
                "io.quarkus.security.runtime.interceptor.DenyAllInterceptor", "intercept",
                new String[] { "jakarta.interceptor.InvocationContext" })));
        assertInstanceOf(RolesAllowedCheck.class, SecurityCheckRecorder.getStorage().getSecurityCheck(
                new MethodDescription("io.quarkus.security.runtime.interceptor.RolesAllowedInterceptor", "<init>",
                        new String[0])));
    }

    @Test
    void consumerMethodsHaveTheirRetryPolicy() throws Exception {
        start();
        QuarkusFaultToleranceOperationProvider provider = Arc.container()
                .instance(QuarkusFaultToleranceOperationProvider.class).get();
        for (String consumer : List.of("kafka.KafkaReactiveMessagingEventConsumer",
                "kafka.v2.KafkaReactiveMessagingEventConsumer", "http.HttpReactiveMessagingEventConsumer",
                "http.v2.HttpReactiveMessagingEventConsumer")) {
            // Each of the four consumer classes is loaded by name. Its
            // onKogitoServiceRequest(Message) operation must report maxRetries 4 and delay 500.
            Class<?> type = Class.forName("org.kie.kogito.jobs.service.messaging." + consumer);
            FaultToleranceOperation operation = provider.get(type, type.getMethod("onKogitoServiceRequest", Message.class));
            assertEquals(4, operation.getRetry().maxRetries());
            assertEquals(500, operation.getRetry().delay());
        }
    }

    @Test
    void stopRunsTheShutdownListeners() {
        start();
        // The Readiness qualifier selects the readiness variant of the check bean.
        ShutdownReadinessCheck readiness = Arc.container().instance(ShutdownReadinessCheck.class,
                org.eclipse.microprofile.health.Readiness.Literal.INSTANCE).get();
        assertEquals(HealthCheckResponse.Status.UP, readiness.call().getStatus());
        application.stop();
        // Stopping the application must switch the same check from UP to DOWN.
        assertEquals(HealthCheckResponse.Status.DOWN, readiness.call().getStatus());
    }

    @Test
    void containerPoolQueriesPostgreSql() {
        start();
        io.vertx.mutiny.pgclient.PgPool pool = Arc.container().instance(io.vertx.mutiny.pgclient.PgPool.class).get();
        // The placeholder $1 is bound to 41 and cast to int, so the query returns 41 + 1 = 42.
        RowSet<Row> rows = pool.preparedQuery("SELECT $1::int + 1 AS answer").execute(Tuple.of(41)).await()
                .indefinitely();
        assertEquals(42, rows.iterator().next().getInteger("answer"));
    }

    @Test
    void maxSizeSettingIsReadThroughItsMappingClassIntoThePool() {
        start("quarkus.datasource.reactive.max-size", "2");
        // The compiled class, under the name with '-' that SmallRye Config loads, not a class generated by SmallRye
        Class<?> mapping = ((SmallRyeConfig) ConfigProvider.getConfig())
                .getConfigMapping(DataSourcesReactiveRuntimeConfig.class).getDataSourceReactiveRuntimeConfig("<default>")
                .getClass();
        // The loaded mapping class must have the compiled class's name with '_' turned into '-'.
        assertEquals(DataSourceReactiveRuntimeConfig_1578531664Impl.class.getName().replace('_', '-'), mapping.getName());
        // The same code source shows the loaded class comes from the same location as the compiled
        // class.
        assertEquals(DataSourceReactiveRuntimeConfig_1578531664Impl.class.getProtectionDomain().getCodeSource(),
                mapping.getProtectionDomain().getCodeSource());
        io.vertx.mutiny.pgclient.PgPool pool = Arc.container().instance(io.vertx.mutiny.pgclient.PgPool.class).get();
        List<Uni<RowSet<Row>>> queries = new ArrayList<>();
        // All six queries are created before any is awaited, and each holds its connection for 0.2
        // seconds. With max-size 2, at most two backend connections can serve them, so the set of
        // pids should end at exactly 2.
        for (int i = 0; i < 6; i++) {
            queries.add(pool.query("SELECT pg_backend_pid() AS pid FROM pg_sleep(0.2)").execute());
        }
        Set<Integer> backends = new HashSet<>();
        // The join fails as soon as any single query fails, instead of waiting for the rest.
        Uni.join().all(queries).andFailFast().await().indefinitely()
                .forEach(rows -> backends.add(rows.iterator().next().getInteger("pid")));
        assertEquals(2, backends.size());
    }

    @Test
    void badPoolValueStopsTheStartNamingTheKey() {
        RuntimeException e = assertThrows(RuntimeException.class,
                () -> start("quarkus.datasource.reactive.max-size", "big"));
        assertTrue(e.getMessage().contains("quarkus.datasource.reactive.max-size"), e.getMessage());
    }

    @Test
    void containerVertxIsTheStartedVertx() {
        start();
        // The container's Vertx bean must be the same instance that the core recorder started.
        assertSame(VertxCoreRecorder.getVertx().get(), Arc.container().instance(Vertx.class).get());
    }

    @Test
    void containerHandsOutTheOidcIdentityProviderThroughItsClientProxy() {
        start();
        // The anonymous TypeLiteral subclass keeps the generic type
        // IdentityProvider<TokenAuthenticationRequest>, so the lookup matches on the full
        // parameterized type.
        IdentityProvider<TokenAuthenticationRequest> provider = Arc.container()
                .instance(new TypeLiteral<IdentityProvider<TokenAuthenticationRequest>>() {
                }).get();
        assertInstanceOf(OidcIdentityProvider_ClientProxy.class, provider);
        assertEquals(TokenAuthenticationRequest.class, provider.getRequestType());
        // arc_contextualInstance unwraps the proxy, and the object behind it must be exactly
        // OidcIdentityProvider.
        assertEquals(OidcIdentityProvider.class, ((ClientProxy) provider).arc_contextualInstance().getClass());
    }

    @Test
    void oidcSessionAnswersTheIdTokenOfEachRequest() {
        start();
        OidcSession session = Arc.container().instance(OidcSession.class).get();
        // Each subject gets its own request context. If the second answer is "bob", the session is
        // reading the current request and does not carry over the earlier token.
        for (String subject : List.of("alice", "bob")) {
            String token = idToken(subject);
            ManagedContext request = Arc.container().requestContext();
            request.activate();
            try {
                Arc.container().instance(SecurityIdentityAssociation.class).get().setIdentity(QuarkusSecurityIdentity
                        .builder().setPrincipal(new QuarkusPrincipal(subject)).addCredential(new IdTokenCredential(token))
                        .build());
                assertEquals(token, session.getIdToken().getRawToken());
                assertEquals(subject, session.getIdToken().getSubject());
            } finally {
                request.terminate();
            }
        }
    }

    // An id token as the OIDC server issues it; the session reads its claims without checking the signature
    private static String idToken(String subject) {
        // JWT segments are base64url without padding, so this encoder matches that format.
        Base64.Encoder base64 = Base64.getUrlEncoder().withoutPadding();
        // The token has three parts: a header, a payload with sub and an exp 300 seconds after the
        // current epoch second, and a fixed third segment.
        return base64.encodeToString("{\"alg\":\"HS256\"}".getBytes(StandardCharsets.UTF_8)) + "."
                + base64.encodeToString(("{\"sub\":\"" + subject + "\",\"exp\":" + (System.currentTimeMillis() / 1000 + 300)
                        + "}").getBytes(StandardCharsets.UTF_8))
                + ".c2lnbmF0dXJl";
    }
}
