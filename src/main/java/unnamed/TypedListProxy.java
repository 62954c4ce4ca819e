/*
 * A binder proxy on s55 whose J writes a list of Parcelable items into the parcel from P() and
 * passes that parcel to R().
 */
package unnamed;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

public final class TypedListProxy extends s55 implements bf5 {
    public TypedListProxy(IBinder binder, String descriptor, int code) {
        super(binder, descriptor, code);
    }

    @Override
    public final void J(List list) throws RemoteException {
        Parcel parcel = this.P();
        parcel.writeTypedList(list);
        this.R(parcel);
    }
}
