/*
 * Completes a service connection for a ServiceClient. handleSuccess checks that the bound binder
 * reports the expected interface descriptor, wraps it, and moves the client into state 4.
 * handleFailure passes the failed result to the client's failure listener.
 */
package unnamed;

import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * 绑定服务任务类
 */
public final class ServiceBindingTask extends ServiceResultTask {
    public final ServiceClient owner;
    public final IBinder binder;

    public ServiceBindingTask(ServiceClient owner, int i, IBinder iBinder, Bundle bundle) {
        super(owner, i, bundle);
        this.owner = owner;
        this.binder = iBinder;
    }

    @Override
    public final void handleFailure(ResultEvent result) {
        Callback2 callback2 = owner.failureListener;
        if (callback2 != null) {
            callback2.onResult(result);
        }
        System.currentTimeMillis();
    }

    @Override
    public final boolean handleSuccess() {
        IBinder iBinder = this.binder;
        String descriptor;
        try {
            ColorMath.checkNotNull(iBinder);
            descriptor = iBinder.getInterfaceDescriptor();
        }
        catch (RemoteException unused) {
            // A binder that cannot report its descriptor counts as a failed connection.
            return false;
        }

        if (owner.getServiceDescriptor().equals(descriptor)) {
            IInterface service = owner.createServiceInterface(iBinder);
            if (service != null) {
                // State 4 is reached from state 2, or failing that from state 3; the || stops
                // after the first move that succeeds. From any other state the wrapped service is
                // dropped and false is returned.
                if (ServiceClient.transitionState(owner, 2, 4, service) || ServiceClient.transitionState(owner, 3, 4, service)) {
                    owner.lastFailure = null;
                    ConnectionListener host = owner.connectionListener;
                    if (host != null) {
                        host.onConnected();
                    }
                    return true;
                }
                return false;
            }
        }
        return false;
    }
}
