/*
 * Handles each received intent by logging every extra at error level under the tag
 * "FirebaseService push". An intent without extras does nothing.
 */
package telsanix.driver;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import unnamed.BackgroundReceiver;

public class FirebaseBackgroundService extends BackgroundReceiver {
    @Override
    public final void onReceive(Context context, Intent intent) {
        if (intent.getExtras() != null) {
            String data = "";
            for (String key : intent.getExtras().keySet()) {
                // Values are joined by string concatenation, so a null extra is written as the
                // text "null".
                Object value = intent.getExtras().get(key);
                data += "Key: " + key + " Value: " + value + ";";
                Log.e("FirebaseService push", "Key: " + key + " Value: " + value);
                if (key.equalsIgnoreCase("gcm.notification.body")) {

                }
            }


        }
    }
}
