package unnamed;

import android.content.Context;

/** A task that loads an order's voice record for the app's shared play view (PlayerCompletionListener resets that view when the record ends). */
public final class FetchOrderTask {
    public final Context appContext;

    public FetchOrderTask(Context appContext) {
        this.appContext = appContext.getApplicationContext();
    }
}
