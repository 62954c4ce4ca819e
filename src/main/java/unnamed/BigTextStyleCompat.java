/*
 * Applies a big-text notification style to the platform builder held by the wrapper and reports
 * the compat style class name.
 */
package unnamed;

import android.app.Notification;

public final class BigTextStyleCompat extends BaseTask2 {

    public CharSequence bigText;

    public BigTextStyleCompat() {
    }

    @Override
    public final void applyStyle(SocketWrapper builder) {
        Notification.Builder platformBuilder = (Notification.Builder) builder.platformBuilder;
        // The style attaches itself to the builder it is constructed with, with the big title
        // cleared and bigText possibly null.
        new Notification.BigTextStyle(platformBuilder).setBigContentTitle(null).bigText(this.bigText);
    }

    @Override
    public final String getStyleName() {
        return "androidx.core.app.NotificationCompat$BigTextStyle";
    }
}
