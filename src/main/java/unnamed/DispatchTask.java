/*
 * Runs one deferred action over a string payload, choosing it by an integer kind and reaching the
 * application through the owner's ConnectionThread. Kinds 0 to 8 do the following: send or store
 * data, delete a pre-order, remove a queued command or stored value, report a decryption failure,
 * build a signed key-attestation message, or hand off a push notification. Any other kind shows
 * address-search results in the address screen. Most kinds catch their own exceptions and log them
 * through the application instead of letting them leave run.
 */
package unnamed;

import android.app.AlertDialog;
import android.app.Dialog;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.UnrecoverableKeyException;
import java.security.cert.Certificate;

import org.json.JSONArray;
import org.json.JSONObject;

import telsanix.activity.ordermenu.AdressActivity;
import telsanix.activity.tab.myPredzakazActivity;
import telsanix.driver.OsmandApplication;
import telsanix.driver.R;

public final class DispatchTask implements Runnable {
    /**
     * Selects the branch of run: values 0 to 8 each have a case, and any other value falls through
     * to the address-result branch.
     */
    public final int kind;
    /**
     * Every branch casts this owner's own owner field to ConnectionThread, so it must hold one or
     * run fails with a ClassCastException.
     */
    public final KeepAlive owner;
    /**
     * Its meaning depends on kind: a command, text to save, a pre-order id, a queued command, a
     * storage key, a signing challenge, a push body or a JSON address list.
     */
    public final String payload;

    public DispatchTask(KeepAlive keepAlive, String str, int i) {
        this.kind = i;
        this.owner = keepAlive;
        this.payload = str;
    }

    @Override // java.lang.Runnable
    public final void run() {
        String sg;
        switch (this.kind) {
            case 0:
                ConnectionThread connectionThread = (ConnectionThread) this.owner.owner;
                try {
                    // The payload is sent unchanged as a command; a failure is logged and not
                    // rethrown.
                    connectionThread.app.sendCommand(this.payload);
                    return;
                } catch (Exception e) {
                    connectionThread.app.logException(e);
                    return;
                }
            case 1:
                KeepAlive keepAlive = this.owner;
                try {
                    ((ConnectionThread) keepAlive.owner).app.storage.saveString(this.payload, true);
                    return;
                } catch (Exception e2) {
                    ((ConnectionThread) keepAlive.owner).app.logException(e2);
                    return;
                }
            case 2:
                // The pre-order with this id leaves the device's list (the store of case 3).
                ((ConnectionThread) this.owner.owner).app.getDbAdapter().database.delete("predz", "id_order = ?", new String[]{this.payload});
                return;
            case 3:
                try {
                    OsmandApplication osmandApplication = ((ConnectionThread) this.owner.owner).app;
                    // The pre-order with this id leaves the device's list; the server is told with
                    // the "del" command.
                    osmandApplication.getDbAdapter().database.delete("predz", "id_order = ?", new String[]{this.payload});
                    // If a pre-order screen instance exists, it reloads its list so the deleted
                    // order disappears at once.
                    myPredzakazActivity mypredzakazactivity = myPredzakazActivity.instance;
                    if (mypredzakazactivity != null) {
                        mypredzakazactivity.refreshList();
                    }
                    // The server is told only while connected; offline, the local delete still
                    // stands and no send is attempted.
                    if (((ConnectionThread) this.owner.owner).app.isConnected()) {
                        ((ConnectionThread) this.owner.owner).app.sendCommand("05:del:" + this.payload);
                        return;
                    }
                    return;
                } catch (Exception e3) {
                    ((ConnectionThread) this.owner.owner).app.logException(e3);
                    return;
                }
            case 4:
                KeepAlive keepAlive2 = this.owner;
                try {
                    // The localized failure text, a space and the payload are joined and shown
                    // with message type 2.
                    String string = ((ConnectionThread) keepAlive2.owner).app.getLocalizedString(R.string.could_not_decrypt);
                    ((ConnectionThread) keepAlive2.owner).app.showMessage(2, string + " " + this.payload);
                    return;
                } catch (Exception e4) {
                    ((ConnectionThread) keepAlive2.owner).app.logException(e4);
                    return;
                }
            case 5:
                KeepAlive keepAlive3 = this.owner;
                String str = this.payload;
                // The reply is filled in field by field; on any failure it keeps the fields added
                // so far plus an error field.
                JSONObject jSONObject = new JSONObject();
                try {
                    // stays true when the key had to be regenerated
                    boolean fresh = true;
                    jSONObject.put("v", 1);
                    // These US-ASCII bytes of the payload serve both as the challenge passed to
                    // key creation and as the data that gets signed.
                    byte[] bytes = str.getBytes(StandardCharsets.US_ASCII);
                    KeyStore ks = KeyStore.getInstance("AndroidKeyStore");
                    // Loading with null opens the Android key store, which needs no input stream
                    // or password.
                    ks.load(null);
                    boolean z = false;
                    // A missing alias causes a new key to be created, and z records that this
                    // happened.
                    if (!ks.containsAlias("telsanix_attest_v1")) {
                        AttestHelper.createKey(bytes);
                        z = true;
                    }
                    PrivateKey privateKey;
                    try {
                        privateKey = (PrivateKey) ks.getKey("telsanix_attest_v1", null);
                        // The key was read without error, so fresh now just tells whether it was
                        // created above: false for an alias that already existed.
                        fresh = z;
                    } catch (UnrecoverableKeyException unused) {
                        // An unreadable key is deleted and recreated from the same challenge, and
                        // fresh stays true.
                        ks.deleteEntry("telsanix_attest_v1");
                        AttestHelper.createKey(bytes);
                        privateKey = (PrivateKey) ks.getKey("telsanix_attest_v1", null);
                    }
                    // A null key leads to KeyStoreException, whose class name and message end up
                    // in the error field.
                    if (privateKey == null) {
                        throw new KeyStoreException("ключ не читается");
                    }
                    Signature signature = Signature.getInstance("SHA256withECDSA");
                    signature.initSign(privateKey);
                    signature.update(bytes);
                    // Base64 flag 2 is NO_WRAP, so the signature is one unbroken line inside the
                    // JSON.
                    jSONObject.put("sig", Base64.encodeToString(signature.sign(), 2));
                    JSONArray jSONArray = new JSONArray();
                    Certificate[] certificateChain = ks.getCertificateChain("telsanix_attest_v1");
                    // Without a chain the array stays empty, but the chain field is still sent.
                    if (certificateChain != null) {
                        for (Certificate certificate : certificateChain) {
                            jSONArray.put(Base64.encodeToString(certificate.getEncoded(), 2));
                        }
                    }
                    jSONObject.put("chain", jSONArray);
                    jSONObject.put("fresh", fresh);
                } catch (Exception e5) {
                    try {
                        jSONObject.put("error", e5.getClass().getSimpleName() + ": " + e5.getMessage());
                    } catch (Exception unused2) {
                    }
                }
                // The JSON text, whether it holds a signature or an error, is prefixed with the
                // attest command, encoded by the taxi interface and sent as one line.
                String obj = jSONObject.toString();
                OsmandApplication osmandApplication2 = ((ConnectionThread) keepAlive3.owner).app;
                if (obj.length() > 160) {
                    obj.substring(0, 160);
                }
                osmandApplication2.getClass();
                ((ConnectionThread) keepAlive3.owner).sendLine(((ConnectionThread) keepAlive3.owner).app.getTaxiInterface().encode("05:attest:" + obj));
                return;
            case 6:
                // The queued command equal to the payload is removed; failures are logged.
                try {
                    ((ConnectionThread) this.owner.owner).app.removeQueuedCommand(this.payload);
                    return;
                } catch (Exception e6) {
                    ((ConnectionThread) this.owner.owner).app.logException(e6);
                    return;
                }
            case 7:
                KeepAlive keepAlive4 = this.owner;
                // The stored value under the payload as its key is removed; failures are logged.
                try {
                    ((ConnectionThread) keepAlive4.owner).app.storage.removeValue(this.payload);
                    return;
                } catch (Exception e7) {
                    ((ConnectionThread) keepAlive4.owner).app.logException(e7);
                    return;
                }
            case 8:
                OsmandApplication app = ((ConnectionThread) this.owner.owner).app;
                // The payload is wrapped together with an empty string, null and the type string
                // push, then handled like any incoming push.
                PushHandler.handle(app, new NotificationPayload2("", null, this.payload, "push"));
                return;
            default:
                AdressActivity adressActivity = ((ConnectionThread) this.owner.owner).app.adressActivity;
                String str2 = this.payload;
                adressActivity.getClass();
                try {
                    // Any open progress dialog is dismissed first, so the wait indicator is gone
                    // before results or a message appear.
                    Dialog dialog = adressActivity.progressDialog;
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    // An empty string or an empty JSON array means nothing was found, so a
                    // non-cancelable alert with a single OK button is shown.
                    if (str2.equals("[]") || str2.equals("")) {
                        String sg2 = adressActivity.app.getLocalizedString(R.string.attention);
                        String sg3 = adressActivity.app.getLocalizedString(R.string.nothing_found);
                        AlertDialog.Builder inverseBackgroundForced = new AlertDialog.Builder(adressActivity).setTitle(sg2).setMessage(sg3).setCancelable(false);
                        sg = adressActivity.getResources().getString(R.string.ok);
                        inverseBackgroundForced.setPositiveButton(sg, new ButtonListener(0));
                        inverseBackgroundForced.setInverseBackgroundForced(true);
                        inverseBackgroundForced.create().show();
                    } else {
                        // Any other payload must parse as a JSON array; a parse error goes to the
                        // catch below, which drops it without a message.
                        JSONArray responseObject = new JSONArray(str2);
                        // A non-empty array is shown as address suggestions together with the
                        // activity's pending result.
                        if (responseObject.length() > 0) {
                            adressActivity.showAddressSuggestions(responseObject, adressActivity.pendingResult);
                        }
                    }
                    return;
                } catch (Exception e10) {
                    return;
                }
        }
    }
}
