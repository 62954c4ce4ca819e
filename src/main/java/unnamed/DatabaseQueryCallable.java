/*
 * Runs one property-store query when called, chosen by kind. Kinds 0 and 1 query user properties;
 * kind 2 and any other value query conditional properties. Each path first makes the service's
 * engine initialize, then checks that the store is registered. It then passes arg1, arg2 and arg3
 * through unchanged and returns the store's result.
 */
package unnamed;

import java.util.concurrent.Callable;

public final class DatabaseQueryCallable implements Callable {
    public final int kind;
    public final String arg1;
    public final String arg2;
    public final String arg3;
    public final MeasurementService holder;

    public DatabaseQueryCallable(MeasurementService holder, String arg1, String arg2, String arg3, int kind)  {
        this.kind = kind;
        this.holder = holder;
        this.arg1 = arg1;
        this.arg2 = arg2;
        this.arg3 = arg3;
    }

    @Override
    public final Object call() {
        // Cases 0 and 1 are identical, as are case 2 and default, so only two distinct queries
        // exist.
        switch (this.kind) {
            case 0:
                MeasurementService service = this.holder;
                service.engine.ensureInitialized();
                PropertyStore store = service.engine.store;
                ComponentChecks.checkRegistered(store);
                String secondArg = this.arg2;
                String str = this.arg3;
                return store.queryUserProperties(this.arg1, secondArg, str);
            case 1:
                MeasurementService service2 = this.holder;
                service2.engine.ensureInitialized();
                PropertyStore store2 = service2.engine.store;
                ComponentChecks.checkRegistered(store2);
                String secondArg2 = this.arg2;
                String str2 = this.arg3;
                return store2.queryUserProperties(this.arg1, secondArg2, str2);
            case 2:
                MeasurementService service3 = this.holder;
                service3.engine.ensureInitialized();
                PropertyStore store3 = service3.engine.store;
                ComponentChecks.checkRegistered(store3);
                String secondArg3 = this.arg2;
                String str3 = this.arg3;
                return store3.queryConditionalProperties(this.arg1, secondArg3, str3);
            // Any kind other than 0, 1 or 2, negatives included, lands here.
            default:
                MeasurementService service4 = this.holder;
                service4.engine.ensureInitialized();
                PropertyStore store4 = service4.engine.store;
                ComponentChecks.checkRegistered(store4);
                return store4.queryConditionalProperties(this.arg1, this.arg2, this.arg3);
        }
    }
}
