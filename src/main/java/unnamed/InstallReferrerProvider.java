package unnamed;

import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/** The store's install-referrer service: answers the referrer of an app through a callback. */
public interface InstallReferrerProvider extends IInterface {
    String DESCRIPTOR = "ru.vk.store.sdk.install.referrer.InstallReferrerProvider";
    int GET_INSTALL_REFERRER = IBinder.FIRST_CALL_TRANSACTION;

    void getInstallReferrer(String applicationId, InstallReferrerCallbackStub callback) throws RemoteException;
}
