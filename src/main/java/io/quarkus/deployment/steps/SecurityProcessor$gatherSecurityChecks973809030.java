/*
 * Registers the security checks applied to interceptor methods at startup. deploy_0 first asks
 * SecurityCheckRecorder for permit-all, authenticated, deny-all and roles-allowed checks and
 * stores each one in the StartupContext under its own key. It then creates one builder and pairs
 * each interceptor class, method name and parameter-type list with one stored check through
 * addMethod. Finally it hands the builder to create. Every lookup reads back a value this same
 * method stored, so all putValue calls must come before the first addMethod.
 */
package io.quarkus.deployment.steps;

import io.quarkus.runtime.RuntimeValue;
import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;
import io.quarkus.security.runtime.SecurityCheckRecorder;
import io.quarkus.security.spi.runtime.SecurityCheck;

public class SecurityProcessor$gatherSecurityChecks973809030 implements StartupTask {

    public SecurityProcessor$gatherSecurityChecks973809030() {
    }

    @Override
    public void deploy(StartupContext context) {
        context.setCurrentBuildStepName("SecurityProcessor.gatherSecurityChecks");
        deploy_0(context, $quarkus$createArray());
    }

    public void deploy_0(StartupContext context, Object[] array) {
        SecurityCheckRecorder recorder = new SecurityCheckRecorder();
        // Three separate permit-all checks are stored, and likewise three authenticated and two
        // deny-all checks; each of these keys is read back by exactly one addMethod registration
        // below.
        context.putValue("proxykey105", recorder.permitAll());
        context.putValue("proxykey106", recorder.permitAll());
        context.putValue("proxykey107", recorder.permitAll());
        context.putValue("proxykey108", recorder.authenticated());
        context.putValue("proxykey109", recorder.authenticated());
        context.putValue("proxykey110", recorder.authenticated());
        context.putValue("proxykey111", recorder.denyAll());
        context.putValue("proxykey112", recorder.denyAll());
        // The roles array has exactly one entry; the check built from it under proxykey113 is the
        // only shared one, reused by three registrations below.
        String[] roles = new String[1];
        roles[0] = "";
        context.putValue("proxykey113", recorder.rolesAllowed(roles));
        // Only one builder is created; every addMethod call fetches it back from the context by
        // the same key, so all registrations accumulate in that single builder.
        context.putValue("proxykey115", recorder.newBuilder());
        String[] parameterTypes;
        RuntimeValue builder;
        SecurityCheck check;

        // Methods are identified by class name, method name and parameter type names as strings;
        // "<init>" is the JVM name for a constructor, and an empty array means the method takes no
        // parameters.
        parameterTypes = new String[0];
        builder = (RuntimeValue) context.getValue("proxykey115");
        check = (SecurityCheck) context.getValue("proxykey108");
        recorder.addMethod(builder,
                "io.quarkus.security.runtime.interceptor.AuthenticatedInterceptor", "<init>", parameterTypes,
                check);
        // The intercept entries list their single jakarta.interceptor.InvocationContext parameter,
        // which keeps them distinct from the constructor entries of the same class.
        parameterTypes = new String[1];
        parameterTypes[0] = "jakarta.interceptor.InvocationContext";
        builder = (RuntimeValue) context.getValue("proxykey115");
        check = (SecurityCheck) context.getValue("proxykey113");
        recorder.addMethod(builder,
                "io.quarkus.security.runtime.interceptor.RolesAllowedInterceptor", "intercept", parameterTypes,
                check);
        parameterTypes = new String[1];
        parameterTypes[0] = "jakarta.interceptor.InvocationContext";
        builder = (RuntimeValue) context.getValue("proxykey115");
        check = (SecurityCheck) context.getValue("proxykey109");
        recorder.addMethod(builder,
                "io.quarkus.security.runtime.interceptor.AuthenticatedInterceptor", "intercept", parameterTypes,
                check);
        parameterTypes = new String[0];
        builder = (RuntimeValue) context.getValue("proxykey115");
        check = (SecurityCheck) context.getValue("proxykey105");
        recorder.addMethod(builder,
                "io.quarkus.security.runtime.interceptor.PermitAllInterceptor", "<init>", parameterTypes,
                check);
        parameterTypes = new String[0];
        builder = (RuntimeValue) context.getValue("proxykey115");
        check = (SecurityCheck) context.getValue("proxykey113");
        // This nested interceptor class from the RESTEasy Reactive server runtime receives the
        // same roles check as both RolesAllowedInterceptor entries.
        recorder.addMethod(builder,
                "io.quarkus.resteasy.reactive.server.runtime.StandardSecurityCheckInterceptor$RolesAllowedInterceptor",
                "<init>", parameterTypes, check);
        parameterTypes = new String[0];
        builder = (RuntimeValue) context.getValue("proxykey115");
        check = (SecurityCheck) context.getValue("proxykey110");
        recorder.addMethod(builder,
                "io.quarkus.resteasy.reactive.server.runtime.StandardSecurityCheckInterceptor$AuthenticatedInterceptor",
                "<init>", parameterTypes, check);
        parameterTypes = new String[0];
        builder = (RuntimeValue) context.getValue("proxykey115");
        check = (SecurityCheck) context.getValue("proxykey107");
        recorder.addMethod(builder,
                "io.quarkus.resteasy.reactive.server.runtime.StandardSecurityCheckInterceptor$PermitAllInterceptor",
                "<init>", parameterTypes, check);
        parameterTypes = new String[0];
        builder = (RuntimeValue) context.getValue("proxykey115");
        check = (SecurityCheck) context.getValue("proxykey111");
        recorder.addMethod(builder,
                "io.quarkus.security.runtime.interceptor.DenyAllInterceptor", "<init>", parameterTypes,
                check);
        parameterTypes = new String[1];
        parameterTypes[0] = "jakarta.interceptor.InvocationContext";
        builder = (RuntimeValue) context.getValue("proxykey115");
        check = (SecurityCheck) context.getValue("proxykey112");
        recorder.addMethod(builder,
                "io.quarkus.security.runtime.interceptor.DenyAllInterceptor", "intercept", parameterTypes,
                check);
        parameterTypes = new String[1];
        parameterTypes[0] = "jakarta.interceptor.InvocationContext";
        builder = (RuntimeValue) context.getValue("proxykey115");
        check = (SecurityCheck) context.getValue("proxykey106");
        recorder.addMethod(builder,
                "io.quarkus.security.runtime.interceptor.PermitAllInterceptor", "intercept", parameterTypes,
                check);
        parameterTypes = new String[0];
        builder = (RuntimeValue) context.getValue("proxykey115");
        check = (SecurityCheck) context.getValue("proxykey113");
        recorder.addMethod(builder,
                "io.quarkus.security.runtime.interceptor.RolesAllowedInterceptor", "<init>", parameterTypes,
                check);
        // create runs last, after every addMethod call has been applied to the shared builder.
        recorder.create((RuntimeValue) context.getValue("proxykey115"));
    }

    public Object[] $quarkus$createArray() {
        return new Object[0];
    }
}
