package unnamed;

import ru.rustore.sdk.appupdate.T;
import ru.rustore.sdk.core.tasks.OnCompletionListener;
import ru.rustore.sdk.install.referrer.InstallReferrerClient;
import ru.rustore.sdk.reactive.core.Disposable;

/**
 * Forwards the disposable and the completion error: mode 0 to InstallReferrerClient.a, any other
 * mode to T.a.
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
                InstallReferrerClient.a(disposable, error);
                break;
            default:
                T.a(disposable, error);
        }
    }
}
