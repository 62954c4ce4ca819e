package unnamed;

import android.content.Context;

/**
 * Kind 1: the background warm-up of the photo check (embeds the configured prompt bank).
 */
public final class ContextTask implements Runnable {
    public final Context context;
    public final int kind;

    public ContextTask(Context context, int kind) {
        this.context = context;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (kind) {
            default:
                ClipClassifier.clearPendingWarmup(context);
        }
    }
}
