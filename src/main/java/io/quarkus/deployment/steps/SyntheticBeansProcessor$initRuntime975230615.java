/*
 * Turns values left in the startup context by earlier tasks into bean supplier functions and hands
 * them to the runtime-init bean registry. Each value is read by key, wrapped by
 * ArcRecorder.createFunction and stored under a new key. The map built afterwards reads those new
 * keys back, plus several keys this task never writes, such as proxykey98 and proxykey125. This
 * task only reads its inputs, so the thread pool task (proxykey59), the Vert.x core task
 * (proxykey67, proxykey70, proxykey71) and the other sources must deploy before it.
 */
package io.quarkus.deployment.steps;

import io.quarkus.arc.runtime.ArcRecorder;

public class SyntheticBeansProcessor$initRuntime975230615 implements io.quarkus.runtime.StartupTask {

    @Override
    public void deploy(io.quarkus.runtime.StartupContext context) {
        context.setCurrentBuildStepName("SyntheticBeansProcessor.initRuntime");
        deploy_0(context, $quarkus$createArray());
    }

    public void deploy_0(io.quarkus.runtime.StartupContext context, Object[] parameters) {
        ArcRecorder recorder = new ArcRecorder();
        // The command-line arguments come in under a fixed context key rather than a proxykey;
        // once wrapped, they back the java_lang_Object bean entry below.
        context.putValue("proxykey148", recorder.createFunction(((java.util.function.Supplier) context.getValue("io.quarkus.runtime.StartupContext.raw-command-line-args"))));
        context.putValue("proxykey150", recorder.createFunction(((io.quarkus.runtime.RuntimeValue) context.getValue("proxykey40"))));
        context.putValue("proxykey152", recorder.createFunction(((java.util.function.Supplier) context.getValue("proxykey57"))));
        // proxykey59 is the executor that the thread pool task stores as a plain Object, so unlike
        // its neighbours it is passed without a cast. The casts on the other lines only fix the
        // static type the createFunction call is resolved against. Wrapped here, it becomes the
        // ScheduledExecutorService bean entry.
        context.putValue("proxykey155", recorder.createFunction((context.getValue("proxykey59"))));
        // proxykey67, proxykey71 and proxykey70 are the Vert.x instance and the two suppliers from
        // the Vert.x core task; they become the Vertx bean and the two EventLoopGroup beans.
        context.putValue("proxykey156", recorder.createFunction(((java.util.function.Supplier) context.getValue("proxykey67"))));
        context.putValue("proxykey157", recorder.createFunction(((java.util.function.Supplier) context.getValue("proxykey69"))));
        context.putValue("proxykey158", recorder.createFunction(((java.util.function.Supplier) context.getValue("proxykey71"))));
        context.putValue("proxykey159", recorder.createFunction(((java.util.function.Supplier) context.getValue("proxykey70"))));
        context.putValue("proxykey160", recorder.createFunction(((java.util.function.Supplier) context.getValue("proxykey78"))));
        context.putValue("proxykey161", recorder.createFunction(((java.util.function.Supplier) context.getValue("proxykey80"))));
        context.putValue("proxykey162", recorder.createFunction(((io.quarkus.runtime.RuntimeValue) context.getValue("proxykey83"))));
        context.putValue("proxykey163", recorder.createFunction(((io.quarkus.runtime.RuntimeValue) context.getValue("proxykey85"))));
        context.putValue("proxykey164", recorder.createFunction(((java.util.function.Supplier) context.getValue("proxykey117"))));
        // Synthetic bean identifier -> supplier function
        java.util.Map suppliers = new java.util.HashMap();
        // Each key names one synthetic bean by type plus a hash suffix, which is what keeps the
        // two EventLoopGroup entries apart; a repeated key would silently replace the earlier
        // value in the HashMap.
        suppliers.put("io_quarkus_oidc_runtime_DefaultTokenIntrospectionUserInfoCache_b8a0763c78fbd37f3e4304029446984bc60724b0", context.getValue("proxykey161"));
        // proxykey125, proxykey102, proxykey124, proxykey101 and proxykey98 are not wrapped by
        // this task, so they are put into the map exactly as read from the context.
        suppliers.put("io_vertx_mutiny_pgclient_PgPool_b3cfa5036d3242d8b6066ed5c01fe0de0b420313", context.getValue("proxykey125"));
        suppliers.put("io_netty_channel_EventLoopGroup_06abb04b8d3bf6733527a55687d18606021e7fd3", context.getValue("proxykey158"));
        suppliers.put("org_flywaydb_core_Flyway_19f703bad59ed158c33a662743228ecd5787c222", context.getValue("proxykey102"));
        suppliers.put("java_lang_Object_b49eef409da9bd88621c260e1a58c4aaaa2f771a", context.getValue("proxykey148"));
        suppliers.put("io_vertx_ext_web_Router_c4b5b978284772a5145c279f1fc79bbfdf406675", context.getValue("proxykey162"));
        suppliers.put("io_quarkus_flyway_runtime_FlywayContainer_77f3a6dc2dba7f78787d51e0c3720a799a9de8c3", context.getValue("proxykey101"));
        suppliers.put("java_util_concurrent_ExecutorService_5c890da2586422cd5c2dcc05d69bab75eda938b4", context.getValue("proxykey152"));
        suppliers.put("io_agroal_api_AgroalDataSource_d57ffeb117c7359a64b62bfcd1f45b8878f49680", context.getValue("proxykey98"));
        suppliers.put("org_eclipse_microprofile_openapi_OASFilter_0d9334d9bf0819e40e0fb242b8fa447168dd0eb9", context.getValue("proxykey164"));
        suppliers.put("io_vertx_pgclient_PgPool_0f1472ac49a4401271fcd092c2a398b7f7d50211", context.getValue("proxykey124"));
        suppliers.put("io_smallrye_context_SmallRyeManagedExecutor_c8a6ee336643116a9fee059a268fd28fbb8024a8", context.getValue("proxykey157"));
        suppliers.put("io_netty_channel_EventLoopGroup_67c518110073b27accf75cf9340a9d4b218043d8", context.getValue("proxykey159"));
        suppliers.put("java_util_concurrent_ScheduledExecutorService_1b99e1c346b34659814e428c17b35c11784b2a51", context.getValue("proxykey155"));
        suppliers.put("io_quarkus_oidc_runtime_TenantConfigBean_53cb2f8776999f0e44661aedfae5431025334e5f", context.getValue("proxykey160"));
        suppliers.put("io_quarkus_datasource_runtime_DataSourceSupport_f2cd6de2f5ebdf7a97f46dda37f1938b9d43bde4", context.getValue("proxykey150"));
        suppliers.put("io_vertx_mutiny_ext_web_Router_699a59409fb0af34fca1a238b17f88f025b00790", context.getValue("proxykey163"));
        suppliers.put("io_vertx_core_Vertx_74affa450965de1cd6a7217ce7ce0dbad2c16185", context.getValue("proxykey156"));
        // Registration happens once, after the map is complete; because the map is a HashMap, the
        // order of the puts carries no meaning.
        recorder.initRuntimeSupplierBeans(suppliers);
    }

    public Object[] $quarkus$createArray() {
        return new Object[] {
        };
    }

}
