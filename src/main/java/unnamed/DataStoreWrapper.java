/*
 * Wraps a data store for one file, resolved through a property delegate when the object is built.
 * Updates are applied by running a suspending block to completion on the calling thread.
 */
package unnamed;

import android.content.Context;

public final class DataStoreWrapper {
    /**
     * Property reference for the single delegated dataStore property, passed to getValue to
     * resolve the delegate.
     */
    public static final PropertyInfo[] delegatedProperties = {new PropertyReferenceImpl("dataStore", "getDataStore(Landroid/content/Context;)Landroidx/datastore/core/DataStore;", DataStoreWrapper.class)};
    public final String fileName;
    public final DataSource dataStore;
    public final ThreadLocal scope;

    public DataStoreWrapper(Context context, String str) {
        this.fileName = str;
        this.scope = new ThreadLocal();
        // The delegate is resolved at once with the given context, so the data store exists before
        // the constructor returns.
        this.dataStore = (DataSource) StringValidator.createDelegate(
                str,
                new CorruptionHandler(
                        new IndexedFunction(12, this)
                ),
                new IndexedCallback(4, this), 8
        ).getValue(context, delegatedProperties[0]);
    }

    public final void updateData(ResultCallback2 callback) {
        SuspendBlock block = new SuspendBlock(
                this, callback, null, 12
        );
        // runBlocking blocks the calling thread until the update block finishes.
        Object j = CoroutineBuildersKt.runBlocking(
                EmptyContext.INSTANCE, block
        );
    }
}
