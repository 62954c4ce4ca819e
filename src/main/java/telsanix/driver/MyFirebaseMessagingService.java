/*
 * Receives Firebase push traffic and turns each message into a NotificationPayload2 for
 * PushHandler. handleIntent copies every intent extra into a fresh Bundle of strings and calls
 * onMessageReceived itself. It falls back to the base class when there are no extras or when
 * copying throws. onMessageReceived merges any notification fields with the data map. onNewToken
 * stores the device token on the application and saves it under the "fcm" tag.
 */
package telsanix.driver;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.collection.ArrayMap;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.NotificationParams;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;
import java.util.Objects;

import unnamed.NotificationPayload2;
import unnamed.PushHandler;

public class MyFirebaseMessagingService extends FirebaseMessagingService
{
    @Override
    public final void handleIntent(Intent intent)
    {
        try
        {
            Bundle b1 = intent != null ? intent.getExtras() : null;
            Objects.toString(b1);
            // A null intent throws here, and the catch then passes it to the base handler.
            if (intent.getExtras() != null)
            {
                // Rebuild the message from the intent extras and hand it over directly
                Bundle b = new Bundle();
                ArrayMap<String, String> arrayMapBase = new ArrayMap<>();
                String to = "MyFirebaseMessagingService";
                if (TextUtils.isEmpty(to))
                    throw new IllegalArgumentException("Invalid to: MyFirebaseMessagingService");

                // This bundle is merged into the outgoing one last by putAll below, so "google.to"
                // overrides any extra with the same key.
                b.putString("google.to", to);
                for (String nextKey : intent.getExtras().keySet())
                {
                    Object objVal = intent.getExtras().get(nextKey);
                    // Every extra is flattened to its string form, and a null value becomes the
                    // literal text "null".
                    String val = objVal == null ? "null" : objVal.toString();
                    arrayMapBase.put(nextKey, val);

                }
                Bundle array = new Bundle();
                for (Map.Entry o : arrayMapBase.entrySet())
                    array.putString((String) o.getKey(), (String) o.getValue());

                array.putAll(b);
                b.remove("from");
                // Delivering here skips the base class's own processing of the intent.
                onMessageReceived(new RemoteMessage(array));
            }
            else
                super.handleIntent(intent);
        }
        catch (Exception ex)
        {
            // Any failure while copying falls back to the standard Firebase handling of the
            // intent.
            super.handleIntent(intent);
        }

    }

    @Override
    public final void onMessageReceived(RemoteMessage remoteMessage)
    {
        try
        {
            Bundle extras = remoteMessage.toIntent().getExtras();
            extras.getString("from");

            String collapseKey = extras.getString("google.message_id");
            if (collapseKey == null)
                collapseKey = extras.getString("message_id");

            Map notification = remoteMessage.getData();
            if (notification != null && !notification.isEmpty())
                Objects.toString(notification.keySet());

            NotificationPayload2 notificationPayload = null;
            // Notification fields are read only when the extras mark the message as a
            // notification. Otherwise all four display values passed below are null and only the
            // data map carries content.
            if (NotificationParams.isNotification(extras))
                notificationPayload = new NotificationPayload2(new NotificationParams(extras));

            NotificationPayload2 payload = NotificationPayload2.fromMap(notificationPayload != null ? notificationPayload.titleOrStatus : null,
                    notificationPayload != null ? notificationPayload.bodyOrTitle : null,
                    notificationPayload != null ? notificationPayload.soundOrBody : null,
                    notificationPayload != null ? notificationPayload.tag : null, notification);

            OsmandApplication application = (OsmandApplication) getApplication();
            PushHandler.handle(application, payload);
        }
        catch (Exception exception)
        {
            // Any exception, including a failed cast of the application, is logged and swallowed,
            // so one bad message does not crash the service.
            Log.e("MyFirebaseMessagingService", "Failed to handle push message", exception);
        }

    }

    @Override
    public final void onNewToken(String s)
    {
        OsmandApplication maincontext = (OsmandApplication) getApplication();
        if (maincontext != null)
        {
            // The token is set on the application before savePushToken, which is given only the
            // provider tag.
            maincontext.fcmToken = s;
            maincontext.savePushToken("fcm");
        }
    }
}
