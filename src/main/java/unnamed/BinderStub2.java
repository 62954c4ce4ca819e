/*
 * Base class for a Binder-side service stub. The constructor registers this object under the given
 * interface descriptor. onTransact then checks each incoming call and passes it to the subclass's
 * dispatchTransact.
 */
package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class BinderStub2 extends Binder implements IInterface {
    public BinderStub2(String str) {
        attachInterface(this, str);
    }

    /**
     * Subclasses read the request parcel for code i and write the reply parcel. The boolean they
     * return becomes onTransact's result.
     */
    public abstract boolean dispatchTransact(int i, Parcel parcel, Parcel parcel2);

    public IBinder asBinder() {
        return this;
    }

    public boolean onTransact(int i, Parcel parcel, Parcel parcel2, int i2) throws RemoteException {
        // Codes above the user range go to Binder first; user codes must carry the interface token
        if (i > 16777215) {
            if (super.onTransact(i, parcel, parcel2, i2)) {
                return true;
            }
        } else {
            parcel.enforceInterface(getInterfaceDescriptor());
        }
        // System codes that Binder itself did not handle also reach this point.
        return dispatchTransact(i, parcel, parcel2);
    }
}
