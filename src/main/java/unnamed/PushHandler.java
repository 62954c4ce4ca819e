package unnamed;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import telsanix.driver.OsmandApplication;
import telsanix.driver.R;

/**
 * Shows a push message (from either messaging service) as a notification. Tapping it opens the
 * main screen, which shows the text as an alert, or, for a chat message (status or tag "chat"),
 * leaves it to the chat.
 */
public final class PushHandler {
    public static final String CHANNEL_ID = "push";

    /** The payload is kind 1: titleOrStatus is the status, bodyOrTitle the title, soundOrBody the body. */
    public static void handle(OsmandApplication app, NotificationPayload2 payload) {
        String status = payload.titleOrStatus;
        String title = payload.bodyOrTitle;
        String body = payload.soundOrBody;
        String tag = payload.tag;
        // A message without text has nothing to show.
        if (body == null || body.length() == 0) {
            app.logMessage("push without body: " + payload);
            return;
        }
        Intent intent = new Intent().setClassName(app, "sidemenu.SidemenuSampleActivity");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("text_notification", body);
        if (title != null) intent.putExtra("title_notification", title);
        intent.putExtra("chat", "chat".equals(status) || "chat".equals(tag));
        int id = (int) (System.currentTimeMillis() & 0xFFFFFFF);
        PendingIntent pendingIntent = PendingIntent.getActivity(app, id, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= 26) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    app.getString(R.string.app_name), NotificationManager.IMPORTANCE_HIGH));
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(app, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_notification_important_white_36dp)
                .setContentTitle(title != null ? title : app.getString(R.string.app_name))
                .setContentText(body)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(body))
                .setAutoCancel(true)
                .setContentIntent(pendingIntent);
        manager.notify(tag, id, builder.build());
    }
}
