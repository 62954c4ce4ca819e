/*
 * A Handler that, on message 1, checks availability against a required version and posts an error
 * notification for a fixed set of statuses.
 */
package unnamed;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Message;

public final class ErrorNotificationHandler extends ConfigurableHandler {
    public final AvailabilityChecker availability;
    public final Context appContext;

    public ErrorNotificationHandler(AvailabilityChecker availability, Context context) {
        // Runs on the calling thread's looper, or on the main looper when that thread has none.
        super(Looper.myLooper() == null ? Looper.getMainLooper() : Looper.myLooper(), 0);
        this.availability = availability;
        this.appContext = context.getApplicationContext();
    }

    @Override
    public final void handleMessage(Message message) {
        if (message.what != 1) {
            return;
        }
        int requiredVersion = AvailabilityCodes.requiredVersion;
        AvailabilityChecker availabilityChecker = this.availability;
        Context context = this.appContext;
        int status = availabilityChecker.checkAvailability(context, requiredVersion);
        int versionCode = AvailabilityVersion.versionCode;
        // Only statuses 1, 2, 3 and 9 produce a notification, and any other status is ignored.
        if (status == 1 || status == 2 || status == 3 || status == 9) {
            Intent errorIntent = availabilityChecker.getErrorIntent(context, "n", status);
            // When there is no error intent, the notification is still shown, with a null
            // PendingIntent.
            PendingIntent activity = errorIntent == null ? null : PendingIntent.getActivity(context, 0, errorIntent, 201326592);
            availabilityChecker.showErrorNotification(context, status, activity);
        }
    }
}
