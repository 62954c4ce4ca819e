/*
 * Success callback for Firebase Messaging tasks, where type chooses how the result is read. Type 0
 * treats it as a PendingTask and may start its sync. Any other type treats it as a TokenResult and
 * passes the token to handleToken.
 */
package unnamed;

import com.google.firebase.messaging.FirebaseMessaging;

public final class FirebaseTokenCallback implements SuccessCallback {
    public final int type;
    public final FirebaseMessaging v;

    public FirebaseTokenCallback(FirebaseMessaging firebaseMessaging, int i) {
        this.type = i;
        this.v = firebaseMessaging;
    }

    @Override
    public final void onSuccess(Object obj) {
        switch (this.type) {
            case 0:
                FirebaseMessaging firebaseMessaging = this.v;
                PendingTask pendingTask = (PendingTask) obj;
                // Sync is considered only when firebaseMessaging.f.d() holds and the store has an
                // operation waiting.
                if (firebaseMessaging.f.d() && pendingTask.store.peekOperation() != null) {
                    boolean z = false;
                    // The syncing flag is read while holding the task's monitor. If a sync is
                    // already running, the callback returns without starting another.
                    synchronized (pendingTask) {
                        if (pendingTask.syncing) {
                            z = true;
                        }
                    }
                    if (!z) {
                        pendingTask.startSync(0L);
                        return;
                    }
                    return;
                }
                return;
            default:
                FirebaseMessaging firebaseMessaging2 = this.v;
                TokenResult tokenResult = (TokenResult) obj;
                TaskState taskState = FirebaseMessaging.l;
                // A null result carries no token, so nothing is passed on and e() is not called.
                if (tokenResult != null) {
                    CoroutineJobUtilsKt.handleToken(tokenResult.token);
                    firebaseMessaging2.e();
                    return;
                }
                return;
        }
    }
}
