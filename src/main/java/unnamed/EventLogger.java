package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

/** Stand-in for the app-events logger of an analytics SDK (not in the tree): events go to the log. */
public final class EventLogger {
    public final Context context;
    public final String appId;

    public EventLogger(Context context, String appId) {
        this.context = context;
        this.appId = appId;
    }

    public void logEvent(Bundle parameters, String eventName) {
        Log.i("telsanix", "event " + eventName);
    }
}
