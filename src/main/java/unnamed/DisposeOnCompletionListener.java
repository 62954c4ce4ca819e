package unnamed;

import ru.rustore.sdk.core.tasks.OnCompletionListener;
import ru.rustore.sdk.install.referrer.InstallReferrerClient;
import ru.rustore.sdk.reactive.core.Disposable;

/**
 * Releases the subscription once the task completes: mode 0 through InstallReferrerClient, any
 * other mode (the store update's) directly.
 */
public final class DisposeOnCompletionListener implements OnCompletionListener {

    public final Disposable disposable;
    public final int mode;

    public DisposeOnCompletionListener(Disposable disposable, int mode) {
        this.mode = mode;
        this.disposable = disposable;
    }

    @Override
    public final void onComplete(Throwable error) {
        switch (mode) {
            case 0:
                InstallReferrerClient.disposeOnCompletion(disposable, error);
                break;
            default:
                disposable.dispose();
        }
    }
}
