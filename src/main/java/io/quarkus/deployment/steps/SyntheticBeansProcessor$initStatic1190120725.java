/*
 * Repeats the wrap-and-register pattern of the runtime synthetic-bean task, but for four beans
 * handed to initStaticSupplierBeans. Four context values are wrapped by createFunction under new
 * keys, then read back into a map from bean identifier to supplier. Its inputs proxykey76,
 * proxykey94, proxykey119 and proxykey145 are only read, so the tasks that store them have to
 * deploy first.
 */
package io.quarkus.deployment.steps;

import io.quarkus.arc.runtime.ArcRecorder;

public class SyntheticBeansProcessor$initStatic1190120725 implements io.quarkus.runtime.StartupTask {

    @Override
    public void deploy(io.quarkus.runtime.StartupContext context) {
        context.setCurrentBuildStepName("SyntheticBeansProcessor.initStatic");
        deploy_0(context, $quarkus$createArray());
    }

    public void deploy_0(io.quarkus.runtime.StartupContext context, Object[] parameters) {
        ArcRecorder recorder = new ArcRecorder();
        // Every wrapped value is cast to Supplier, so a value of any other type stored under these
        // keys fails here with ClassCastException.
        context.putValue("proxykey149", recorder.createFunction(((java.util.function.Supplier) context.getValue("proxykey76"))));
        context.putValue("proxykey151", recorder.createFunction(((java.util.function.Supplier) context.getValue("proxykey94"))));
        context.putValue("proxykey153", recorder.createFunction(((java.util.function.Supplier) context.getValue("proxykey119"))));
        context.putValue("proxykey154", recorder.createFunction(((java.util.function.Supplier) context.getValue("proxykey145"))));
        // Synthetic bean identifier -> supplier function
        java.util.Map suppliers = new java.util.HashMap();
        suppliers.put("io_quarkus_smallrye_openapi_runtime_OpenApiRecorder$UserDefinedRuntimeFilters_f0aaf7440fd9d6194f5d91cce73ed2109e194e94", context.getValue("proxykey153"));
        suppliers.put("io_quarkus_agroal_runtime_AgroalDataSourceSupport_347068e313f91775d62fdb7a08244b466149d415", context.getValue("proxykey149"));
        suppliers.put("io_quarkus_smallrye_reactivemessaging_runtime_SmallRyeReactiveMessagingRecorder$SmallRyeReactiveMessagingContext_ac07ee5d53d73a59c7849da9217b94a451a5522c", context.getValue("proxykey154"));
        suppliers.put("io_quarkus_jackson_runtime_JacksonSupport_56c398dc3fd5ab91aef6017dac718758e82b45da", context.getValue("proxykey151"));
        // This map is separate from the one the runtime task builds and holds only the four
        // entries put just above.
        recorder.initStaticSupplierBeans(suppliers);
    }

    public Object[] $quarkus$createArray() {
        return new Object[] {
        };
    }

}
