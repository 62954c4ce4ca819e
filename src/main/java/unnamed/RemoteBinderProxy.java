/*
 * Implements AuthCallback by returning the stored remote binder as its own binder.
 */
package unnamed;

import android.os.IBinder;

public final class RemoteBinderProxy implements AuthCallback {

    public IBinder remote;

    public final IBinder asBinder() {
        return this.remote;
    }
}
