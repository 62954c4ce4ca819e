/*
 * Sets an Icon as the expanded-view large icon on a platform BigPictureStyle.
 */
package unnamed;

import android.app.Notification;
import android.graphics.drawable.Icon;

public abstract class BigPictureStyleCompat {
    public static void setBigLargeIcon(Notification.BigPictureStyle bigPicture, Icon l) {
        bigPicture.bigLargeIcon(l);
    }
}
