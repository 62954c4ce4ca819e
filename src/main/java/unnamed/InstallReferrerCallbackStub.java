package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

/** The app's side of the store's answer: call 1 brings the referrer JSON, call 2 an error code and message. */
public abstract class InstallReferrerCallbackStub extends Binder implements IInterface {
    public static final String DESCRIPTOR = "ru.vk.store.sdk.install.referrer.GetInstallReferrerCallback";

    public abstract void onSuccess(String rawInstallReferrer);

    public abstract void onError(int code, String errorMessage);

    @Override
    public IBinder asBinder() {
        return this;
    }

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
        if (code != FIRST_CALL_TRANSACTION && code != FIRST_CALL_TRANSACTION + 1) return false;
        data.enforceInterface(DESCRIPTOR);
        if (code == FIRST_CALL_TRANSACTION) onSuccess(data.readString());
        else onError(data.readInt(), data.readString());
        return true;
    }
}
