package telsanix.driver;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import ru.rustore.sdk.install.referrer.model.InstallReferrer;
import telsanix.activity.leftmenu.registration.LoginFormActivity;
import unnamed.InstallReferrerCallbackStub;
import unnamed.InstallReferrerListener;
import unnamed.InstallReferrerProvider;
import unnamed.NotificationPayload;
import unnamed.PreferenceStore;

/** RuStore's install referrer "<firm>[:rest]" presets the firm on the login screen. */
@RunWith(RobolectricTestRunner.class)
public class InstallReferrerTest {
    private final OsmandApplication app = (OsmandApplication) RuntimeEnvironment.getApplication();

    private void referrer(String id) {
        new InstallReferrerListener(new NotificationPayload(0, app)).onSuccess(new InstallReferrer(app.getPackageName(), id, 0, 0, 0));
        ShadowLooper.idleMainLooper();
    }

    /** The store as the SDK reaches it: a package with the referrer service, answering this JSON. */
    private void installStore(String referrerJson) {
        ComponentName service = new ComponentName("ru.vk.store", "ru.vk.store.ReferrerService");
        PackageInfo store = new PackageInfo();
        store.packageName = "ru.vk.store";
        shadowOf(app.getPackageManager()).installPackage(store);
        shadowOf(app.getPackageManager()).addServiceIfNotPresent(service);
        try {
            shadowOf(app.getPackageManager()).addIntentFilterForService(service, new IntentFilter(InstallReferrerProvider.DESCRIPTOR));
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        shadowOf(app).setUnbindServiceCallsOnServiceDisconnected(false); // as on a device
        shadowOf(app).setComponentNameAndServiceForBindService(service, new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
                data.enforceInterface(InstallReferrerProvider.DESCRIPTOR);
                data.readString();
                IBinder callback = data.readStrongBinder();
                Parcel answer = Parcel.obtain();
                answer.writeInterfaceToken(InstallReferrerCallbackStub.DESCRIPTOR);
                answer.writeString(referrerJson);
                return callback.transact(IBinder.FIRST_CALL_TRANSACTION, answer, null, IBinder.FLAG_ONEWAY);
            }
        });
    }

    @Test
    public void referrerNamingAFirmPresetsItOnTheLoginScreen() throws Exception {
        installStore("{\"PACKAGE_NAME_KEY\":\"telsanix.driver\",\"REFERRER_ID_KEY\":\"123:promo\","
                + "\"RECEIVED_TIMESTAMP_KEY\":1,\"INSTALL_APP_TIMESTAMP_KEY\":2}");
        LoginFormActivity login = Robolectric.buildActivity(LoginFormActivity.class).setup().get();
        StubServer.waitFor(() -> login.initialFirmId != null);
        assertEquals("123", login.initialFirmId);
        assertEquals("123", app.firmId);
        assertEquals("123:promo", app.getSetting("referrerId"));
    }

    @Test
    public void savedFirmWinsOverTheReferrer() {
        app.getSharedPreferences(PreferenceStore.getDefaultName(app), 0).edit().putString(app.getString(R.string.pr_numfirm), "7").commit();
        LoginFormActivity login = Robolectric.buildActivity(LoginFormActivity.class).setup().get();
        referrer("123");
        assertEquals("7", app.numFirm);
        assertEquals(null, login.initialFirmId);
    }
}
