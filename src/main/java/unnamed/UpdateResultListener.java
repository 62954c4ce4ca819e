package unnamed;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

/** The end of the install of a downloaded update (DialogClickListener kind 1): a failure goes to the log. */
public final class UpdateResultListener implements OnCompleteListener<Void> {
    public final ProxyResolver resolver;

    public UpdateResultListener(ProxyResolver resolver) {
        this.resolver = resolver;
    }

    @Override
    public void onComplete(Task<Void> task) {
        if (!task.isSuccessful() && task.getException() != null)
            resolver.app.logException(task.getException());
    }
}
