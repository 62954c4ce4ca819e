/*
 * Handles the result of an install referrer request and, when no firm number is saved yet, derives
 * one from the referrer ID. A failure or a null ID is only logged, and a failure also stores an
 * empty referrerId setting. A referrer ID either carries the firm number before its first colon or
 * is itself all digits. A valid number is stored on the application object and, if a login form is
 * open, handed to it on the main thread. Any exception in the success path is caught and logged.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import ru.rustore.sdk.core.exception.RuStoreException;
import ru.rustore.sdk.core.tasks.OnFailureListener;
import ru.rustore.sdk.core.tasks.OnSuccessListener;
import ru.rustore.sdk.install.referrer.model.InstallReferrer;

import telsanix.activity.leftmenu.registration.LoginFormActivity;
import telsanix.driver.OsmandApplication;
import telsanix.driver.R;

public final class InstallReferrerListener implements OnSuccessListener, OnFailureListener {
    public final NotificationPayload holder;

    public InstallReferrerListener(NotificationPayload notificationPayload) {
        this.holder = notificationPayload;
    }

    @Override
    public void onFailure(Throwable throwable) {
        Intrinsics.checkNotNullParameter(throwable, "throwable");
        // Only this exception type with exactly this message gets the not-verified log line, and
        // every other failure gets the generic one.
        if ((throwable instanceof RuStoreException) && Intrinsics.areEqual(throwable.getMessage(), "Application is not verified yet")) {
            ((OsmandApplication) this.holder.target).logMessage("Приложение не верифицировано в RuStore referrerId:error");
        } else {
            ((OsmandApplication) this.holder.target).logMessage("Ошибка при получении реферера referrerId:error");
        }
        ((OsmandApplication) this.holder.target).putSetting("referrerId", "");
    }

    @Override
    public void onSuccess(Object result) {
        InstallReferrer installReferrer = (InstallReferrer) result;
        try {
            ((OsmandApplication) this.holder.target).logMessage("referrerId:" + (installReferrer != null ? installReferrer.getReferrerId() : null));
            String referrerId = installReferrer != null ? installReferrer.getReferrerId() : null;
            if (referrerId == null) {
                ((OsmandApplication) this.holder.target).logMessage("ReferrerID is null - exiting");
                return;
            }
            installReferrer.getReferrerId();
            OsmandApplication osmandApplication = (OsmandApplication) this.holder.target;
            String defaultName = PreferenceStore.getDefaultName(osmandApplication);
            // numFirm is reloaded from preferences, trimmed, before the check below.
            osmandApplication.numFirm = osmandApplication.getSharedPreferences(defaultName, 0).getString(osmandApplication.getString(R.string.pr_numfirm), "").trim();
            String savedFirm = osmandApplication.numFirm;
            // A firm number already saved in preferences takes precedence, and the referrer then
            // changes nothing.
            if (savedFirm != null && savedFirm.length() != 0) {
                return;
            }
            boolean allDigits = false;
            ((OsmandApplication) this.holder.target).logMessage("InstallReferrerClient 1");
            // With a colon, the full ID is saved and only the trimmed text before the first colon
            // is checked, so "123:abc" gives firm number 123.
            if (StringsKt.contains(referrerId, ":", false)) {
                ((OsmandApplication) this.holder.target).putSetting("referrerId", referrerId);
                String firmId = StringsKt.trim((CharSequence) (String) StringsKt.split(referrerId, new String[]{":"}, false, 0).get(0)).toString();
                int i = 0;
                while (true) {
                    // An empty part, as in ":abc", passes the digit check with no iterations, so
                    // an empty firm number is stored and posted.
                    if (i >= firmId.length()) {
                        allDigits = true;
                        break;
                    } else if (!Character.isDigit(firmId.charAt(i))) {
                        break;
                    } else {
                        i++;
                    }
                }
                if (allDigits) {
                    ((OsmandApplication) this.holder.target).numFirm = firmId;
                    ((OsmandApplication) this.holder.target).logMessage("InstallReferrerClient firmId:" + firmId);
                    LoginFormActivity loginFormActivity = LoginFormActivity.instance;
                    if (loginFormActivity != null) {
                        // Nothing is posted when no login form instance exists, but the firm
                        // number set just above stays on the application object.
                        new Handler(Looper.getMainLooper()).post(new LoginRunnable(loginFormActivity, firmId, 1));
                    }
                }
                return;
            }
            // Without a colon, the whole untrimmed ID must be digits, so any space rejects it and
            // the later trim leaves an accepted ID unchanged. Character.isDigit also accepts
            // non-ASCII digits.
            int i2 = 0;
            while (true) {
                if (i2 >= referrerId.length()) {
                    allDigits = true;
                    break;
                } else if (!Character.isDigit(referrerId.charAt(i2))) {
                    break;
                } else {
                    i2++;
                }
            }
            if (allDigits) {
                String firmId = StringsKt.trim((CharSequence) referrerId).toString();
                ((OsmandApplication) this.holder.target).numFirm = firmId;
                ((OsmandApplication) this.holder.target).logMessage("2InstallReferrerClient firmId:" + firmId);
                LoginFormActivity loginFormActivity2 = LoginFormActivity.instance;
                if (loginFormActivity2 != null) {
                    new Handler(Looper.getMainLooper()).post(new LoginRunnable(loginFormActivity2, firmId, 2));
                }
            }
        } catch (Exception e) {
            ((OsmandApplication) this.holder.target).logMessage("Exception getInstallReferrer:" + e.getMessage());
        }
    }
}
