/*
 * Runs one of three firm-login steps, chosen by mode. Mode 0 calls ensureSlugbaForFirm without a
 * firm list. Mode 1 fetches the firm list and looks up the slugba of the firm whose id matches. It
 * then either stores that value and posts a LoginRunnable in mode 3 to the UI thread, or clears
 * the slugba_name setting. Any other mode constructs a TaggedAppTask and then posts a
 * TaggedUiRunnable tagged 27.
 */
package unnamed;

import android.text.TextUtils;

import com.example.listviewfilter.ui.FirmsActivity;

import org.json.JSONArray;
import org.json.JSONObject;

import telsanix.activity.leftmenu.registration.LoginFormActivity;
import telsanix.driver.OsmandApplication;

public final class LoginTask implements Runnable {
    public final LoginFormActivity activity;
    public final String firmId;
    public final int mode;

    public LoginTask(LoginFormActivity activity, String firmId, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.firmId = firmId;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                LoginFormActivity.ensureSlugbaForFirm(this.activity.app, this.firmId, null);
                return;
            case 1:
                {
                    String firmId = this.firmId;
                    LoginFormActivity activity = this.activity;
                    // Stays empty when the fetch fails or no firm matches, which sends control to
                    // the branch that clears slugba_name.
                    String slug = "";
                    try {
                        JSONArray firms = FirmsActivity.fetchFirmsJson(activity.app);
                        for (int i = 0; i < firms.length(); i++) {
                            JSONObject firm = firms.getJSONObject(i);
                            // A null firmId throws here inside the try; the exception is logged
                            // and slug stays empty.
                            if (firmId.equals(OsmandApplication.getJsonString("id", firm))) {
                                slug = OsmandApplication.getJsonString("slugba", firm);
                                break;
                            }
                        }
                        // Runs only when the fetch succeeded, whether or not a match was found,
                        // and reuses the fetched array.
                        LoginFormActivity.ensureSlugbaForFirm(activity.app, firmId, firms);
                    } catch (Exception e) {
                        activity.app.logException(e);
                    }
                    // Both an empty slug and the literal text null count as missing.
                    if (!TextUtils.isEmpty(slug) && !slug.equals("null")) {
                        LoginFormActivity.saveSlugbaName(firmId, slug, activity.app);
                        activity.runOnUiThread(new LoginRunnable(activity, firmId, 3));
                    } else {
                        activity.app.putSetting("slugba_name", "");
                    }
                    return;
                }
            default:
                {
                    LoginFormActivity activity = this.activity;
                    try {
                        // The new object is discarded; failures are logged, and the UI runnable
                        // below is posted either way.
                        new TaggedAppTask(0, activity.app);
                    } catch (Exception e) {
                        activity.app.logException(e);
                    }
                    activity.runOnUiThread(new TaggedUiRunnable(27, this));
                    return;
                }
        }
    }
}
