/*
 * Receives window layout updates for one activity, converts each one with LayoutInfoConverter,
 * caches the latest and forwards it to the registered listeners. addListener and accept both run
 * under the same lock, so a new listener gets the cached layout and then every later update, with
 * no update missed in between.
 */
package unnamed;

import android.app.Activity;

import androidx.window.extensions.layout.WindowLayoutInfo;

import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.concurrent.locks.ReentrantLock;
import java.util.function.Consumer;

public final class WindowLayoutConsumer implements Consumer {
    public final Activity activity;
    public final ReentrantLock lock;
    /**
     * A LinkedHashSet, so a listener added twice is stored only once, and updates reach listeners
     * in the order they were added.
     */
    public final LinkedHashSet listeners;
    public WindowLayoutInfo2 lastInfo;

    public WindowLayoutConsumer(Activity activity) {
        this.activity = activity;
        this.lock = new ReentrantLock();
        this.listeners = new LinkedHashSet();
    }

    // Replays the last known layout to the new listener before registering it.
    public final void addListener(LayoutListener listener) {
        this.lock.lock();
        try {
            WindowLayoutInfo2 info = this.lastInfo;
            if (info != null) {
                listener.accept(info);
            }
            this.listeners.add(listener);
        } finally {
            this.lock.unlock();
        }
    }

    @Override
    public final void accept(Object value) {
        WindowLayoutInfo windowLayoutInfo = (WindowLayoutInfo) value;
        Preconditions2.checkParameterNotNull(windowLayoutInfo, "value");

        this.lock.lock();
        try {
            // The cache is updated before listeners are notified, so a listener added after this
            // call is replayed the same converted info.
            this.lastInfo = LayoutInfoConverter.translate(this.activity, windowLayoutInfo);
            Iterator it = this.listeners.iterator();
            while (it.hasNext()) {
                ((ResultConsumer) it.next()).accept(this.lastInfo);
            }
        } finally {
            this.lock.unlock();
        }
    }
}
