/*
 * Runs one login-screen action on a LoginFormActivity, chosen by the action code given at
 * construction. Codes 0 and 1 relabel the login button in upper case, and 2 loads the firm list
 * and may pass a lone firm to the UI thread. Codes 3 and 4 clear the logo flag. Code 5 and any
 * other code each open a bot login link in a messenger app, building the same payload but with
 * different Base64 flags and fallbacks.
 */
package unnamed;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.Toast;

import com.example.listviewfilter.ui.FirmsActivity;

import java.nio.charset.StandardCharsets;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import telsanix.activity.leftmenu.registration.LoginFormActivity;
import telsanix.driver.OsmandApplication;
import telsanix.driver.R;

/** 左侧菜单 + 授权等 Runnable */
public final class LoginLinkLauncher implements Runnable {
    public final LoginFormActivity activity;
    public final int action;

    /** 左侧菜单 + 授权等 Runnable */
    public LoginLinkLauncher(LoginFormActivity loginFormActivity, int i) {
        this.action = i;
        this.activity = loginFormActivity;
    }

    @Override
    public final void run() {
        switch(this.action) {
            case 0:
                activity.loginButton.a();
                activity.loginButton.setText(activity.app.getLocalizedString(R.string.vhod));
                // The label is read back and upper-cased in the default locale, so the button
                // shows the localized string in capitals.
                activity.loginButton.setText(activity.loginButton.getText().toUpperCase(Locale.getDefault()));
                return;
            case 1:
                activity.loginButton.a();
                activity.loginButton.setText(activity.app.getLocalizedString(R.string.registration));
                activity.loginButton.setText(activity.loginButton.getText().toUpperCase(Locale.getDefault()));
                return;
            case 2:
                try {
                    JSONArray firmsJSON = FirmsActivity.fetchFirmsJson(this.activity.app);
                    firmsJSON.length();
                    // Only a list of exactly one firm goes further; an empty or longer list
                    // returns without action.
                    if(firmsJSON.length() == 1) {
                        JSONObject firmJson = firmsJSON.getJSONObject(0);
                        String firmId = OsmandApplication.getJsonString("id", firmJson);
                        // An id that is empty or is the literal text null counts as missing, so
                        // that firm is not dispatched.
                        if ((!TextUtils.isEmpty(firmId)) && (!firmId.equals("null"))) {
                            // fetchFirmsJson runs on whatever thread calls run, and only this
                            // follow-up step is posted to the UI thread.
                            this.activity.runOnUiThread(new DispatchRunnable(12, this, firmJson, false));
                        }
                    }
                    return;
                }
                catch(Exception e) {
                    this.activity.app.logException(e);
                    return;
                }
            case 3:
                this.activity.logoVisible = false;
                return;
            case 4:
                // Code 4 also hides the logo layout with GONE, which frees its space; code 3 only
                // clears the flag.
                this.activity.logoLayout.setVisibility(View.GONE);
                this.activity.logoVisible = false;
                return;
            case 5:
                String maxBaseUrl = this.activity.app.getSetting("max_authorization_bot_base_url");
                try {
                    // Flag 1 is GET_ACTIVITIES. The call serves only as an installed check: a
                    // missing package throws NameNotFoundException, which sends control to the
                    // store fallback.
                    this.activity.app.getPackageManager().getPackageInfo("ru.oneme.app", 1);
                    Intent maxIntent = new Intent("android.intent.action.VIEW");
                    // The payload carries f as the firm id, s as the slugba_id setting, p as this
                    // app's package name and d as 1.
                    JSONObject maxPayload = new JSONObject();
                    maxPayload.put("f", this.activity.app.firmId);
                    maxPayload.put("s", this.activity.app.getSetting("slugba_id"));
                    maxPayload.put("p", this.activity.app.getPackageName());
                    maxPayload.put("d", 1);
                    // Flag 8 is Base64.URL_SAFE, which uses - and _ in place of + and /, so the
                    // text can sit in the start query parameter.
                    String encodedPayload = Base64.encodeToString(maxPayload.toString().getBytes(StandardCharsets.UTF_8), 8);
                    String maxUrl = maxBaseUrl.trim() + "?start=" + encodedPayload;
                    maxIntent.setData(Uri.parse(maxUrl));
                    try {
                        this.activity.startActivity(maxIntent);

                    }
                    catch(Exception e) {
                        // A failed launch shows the built URL so the base URL setting can be
                        // checked; a toast length of 0 is the short duration.
                        Toast.makeText(this.activity.app, "check url:" + maxUrl, 0).show();
                        this.activity.app.logException(e);
                    }
                }
                catch(PackageManager.NameNotFoundException e) {
                    LoginFormActivity maxActivity = this.activity;
                    Intent storeIntent = new Intent("android.intent.action.VIEW", Uri.parse(this.activity.app.getStoreUrl("ru.oneme.app")));
                    maxActivity.startActivity(storeIntent);
                    Toast.makeText(this.activity, "Max app not installed in your phone", 0).show();
                }
                catch(JSONException e) {
                    this.activity.app.logException(e);
                }

                return;
            default:
                LoginFormActivity loginForm = this.activity;
                String webBotUserName = loginForm.app.getTelegramPackage();
                String otpTempUrl;
                Intent telegramIntent;

                // The intent is pinned to the package from getTelegramPackage only when that value
                // is non-null; otherwise the system picks a handler for the URL.
                try {
                    telegramIntent = new Intent("android.intent.action.VIEW");
                    if(webBotUserName != null) {
                        telegramIntent.setPackage(webBotUserName);
                    }

                    JSONObject payload = new JSONObject();
                    payload.put("f", loginForm.app.firmId);
                    payload.put("s", loginForm.app.getSetting("slugba_id"));
                    payload.put("p", loginForm.app.getPackageName());
                    payload.put("d", 1);
                    payload.toString();
                    // Flag 0 is Base64.DEFAULT, unlike the URL_SAFE flag used by code 5.
                    String otpTmp = Base64.encodeToString(payload.toString().getBytes(StandardCharsets.UTF_8), 0);
                    otpTempUrl = loginForm.app.getSetting("telegram_authorization_bot_base_url").trim() + "?start=" + otpTmp;
                    telegramIntent.setData(Uri.parse(otpTempUrl));
                }
                catch(JSONException e) {
                    this.activity.app.logException(e);
                    return;
                }

                try {
                    loginForm.startActivity(telegramIntent);
                }
                catch(Exception e) {
                    loginForm.app.logException(e);
                    // With no pinned package, a failed launch is handled as the messenger being
                    // absent, so its store page opens; with a pinned package, the URL is shown
                    // instead.
                    if(webBotUserName == null) {
                        loginForm.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(loginForm.app.getStoreUrl("org.telegram.messenger"))));
                        Toast.makeText(loginForm, "telegram app not installed in your phone", 0).show();
                    }
                    else {
                        Toast.makeText(loginForm.app, "check url:" + otpTempUrl, 0).show();
                    }

                    break;
                }
        }
    }
}
