package unnamed;

import android.content.BroadcastReceiver;

/** Base of the receivers that the system wakes for a broadcast. */
public abstract class BackgroundReceiver extends BroadcastReceiver {
}
