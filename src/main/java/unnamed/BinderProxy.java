/*
 * Binds the base binder proxy's delegate, name and version to the remote interface type.
 */
package unnamed;

import android.os.IBinder;

public final class BinderProxy extends BaseBinderProxy implements RemoteInterface {
    public BinderProxy(IBinder delegate, String binderName, int version) {
        super(delegate, binderName, version);
    }

}
