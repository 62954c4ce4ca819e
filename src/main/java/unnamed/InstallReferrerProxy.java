package unnamed;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/** The store's remote install-referrer service seen through its binder: the app id and the callback go in one call. */
public final class InstallReferrerProxy implements InstallReferrerProvider {
    public IBinder remote;

    @Override
    public IBinder asBinder() {
        return remote;
    }

    @Override
    public void getInstallReferrer(String applicationId, InstallReferrerCallbackStub callback) throws RemoteException {
        Parcel data = Parcel.obtain();
        try {
            data.writeInterfaceToken(DESCRIPTOR);
            data.writeString(applicationId);
            data.writeStrongBinder(callback);
            remote.transact(GET_INSTALL_REFERRER, data, null, IBinder.FLAG_ONEWAY);
        } finally {
            data.recycle();
        }
    }
}
