/*
 * Delivers one of two deferred notifications about a capture session, chosen by kind. Kind 0 only
 * tells session's stateCallback that otherSession closed. Any other kind first removes session
 * from the registry's open and created sets while holding the registry lock, then calls
 * finishSession. After that it sends the finished notification, or just logs and stops if
 * activeSession is null.
 */
package unnamed;

import java.util.LinkedHashSet;
import java.util.Objects;

public final class CaptureSessionRunnable implements Runnable {
    public final CaptureSession session;
    public final CaptureSession otherSession;
    public final int kind;

    public CaptureSessionRunnable(CaptureSession session, CaptureSession otherSession, int kind) {
        this.kind = kind;
        this.session = session;
        this.otherSession = otherSession;
    }

    @Override
    public void run() {
        int i = this.kind;
        if (i == 0) {
            CaptureSession closingSession = this.session;
            CaptureSession closedSession = this.otherSession;
            Objects.requireNonNull(closingSession.stateCallback);
            closingSession.stateCallback.notifyClosed(closedSession);
            return;
        }
        CaptureSession finishingSession = this.session;
        CaptureSession finishedSession = this.otherSession;
        SessionRegistry sessionRegistry = finishingSession.registry;
        // Both sets are changed under the registry's lock, so other code that holds the same lock
        // sees the session either in both sets or in neither.
        synchronized (sessionRegistry.lock) {
            ((LinkedHashSet) sessionRegistry.openSessions).remove(finishingSession);
            ((LinkedHashSet) sessionRegistry.createdSessions).remove(finishingSession);
        }
        finishingSession.finishSession(finishedSession);
        // This check runs after finishSession, so it sees whatever activeSession holds once that
        // call has returned.
        if (finishingSession.activeSession == null) {
            IoUtil.log(5, "SyncCaptureSessionBase");
            return;
        }
        Objects.requireNonNull(finishingSession.stateCallback);
        finishingSession.stateCallback.notifyFinished(finishedSession);
    }
}
