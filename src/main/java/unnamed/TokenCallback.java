/*
 * Connects a task's success and failure listeners to one pending callback: a success result is
 * cast to String and a failure passes its Throwable, both through the same overloaded static call.
 */
package unnamed;

import ru.rustore.sdk.core.tasks.OnFailureListener;
import ru.rustore.sdk.core.tasks.OnSuccessListener;
import ru.rustore.sdk.pushclient.v.d$c;

public final class TokenCallback implements OnSuccessListener, OnFailureListener {
    public final ru.rustore.sdk.pushclient.v.d pendingCallback;

    public TokenCallback(ru.rustore.sdk.pushclient.v.d pendingCallback) {
        this.pendingCallback = pendingCallback;
    }

    @Override
    public void onSuccess(Object result) {
        d$c.a(this.pendingCallback, (String) result);
    }

    @Override
    public void onFailure(Throwable throwable) {
        d$c.a(this.pendingCallback, throwable);
    }
}
