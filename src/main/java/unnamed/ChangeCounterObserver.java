/*
 * Each content-change notification, whatever selfChange is, atomically increments the shared
 * SettingsCache.changeCount.
 */
package unnamed;

import android.database.ContentObserver;
import android.os.Handler;

public final class ChangeCounterObserver extends ContentObserver {
    public final void onChange(boolean selfChange) {
        SettingsCache.changeCount.incrementAndGet();
    }

    public ChangeCounterObserver(Handler handler) {
        super(handler);
    }
}
