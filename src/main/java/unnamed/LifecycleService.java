/*
 * Turns Service callbacks into lifecycle events on the ProxyResolver registry, whose first field
 * is exposed as the lifecycle. Creation sends ON_CREATE before super, binding and starting both
 * send ON_START, and destruction sends ON_STOP and then ON_DESTROY before super.
 */
package unnamed;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public abstract class LifecycleService extends Service implements EventSource {
    public final ProxyResolver registry = new ProxyResolver(this);

    @Override // unnamed.EventSource
    public final EventBus2 getLifecycle() {
        return (EventBus2) registry.first;
    }

    @Override // android.app.Service
    public final IBinder onBind(Intent intent) {
        Preconditions2.checkNotNull(intent, "intent");
        registry.dispatchEvent(Event.ON_START);
        // Returns null, so the service offers no interface to bound clients.
        return null;
    }

    @Override // android.app.Service
    public void onCreate() {
        registry.dispatchEvent(Event.ON_CREATE);
        super.onCreate();
    }

    @Override // android.app.Service
    public void onDestroy() {
        registry.dispatchEvent(Event.ON_STOP);
        registry.dispatchEvent(Event.ON_DESTROY);
        super.onDestroy();
    }

    @Override // android.app.Service
    public final void onStart(Intent intent, int i) {
        registry.dispatchEvent(Event.ON_START);
        super.onStart(intent, i);
    }
}
