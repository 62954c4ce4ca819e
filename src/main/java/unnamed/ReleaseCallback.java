/*
 * Attaches a release completer to a session and finishes a pending release, doing both while
 * holding the session lock.
 */
package unnamed;

/**
 * Receives the release completer of a session and finishes a pending release.
 */
public final class ReleaseCallback implements CompleterAttacher {

    public final SessionController session;

    public ReleaseCallback(SessionController session) {
        this.session = session;
    }

    public void release() {
        synchronized (this.session.lock) {
            // Release finishes only in state 5, using the stored release target.
            if (this.session.state == 5) {
                this.session.finishRelease(this.session.releaseTarget);
            }
        }
    }

    @Override
    public Object attachCompleter(ResultCompleter completer) {
        synchronized (this.session.lock) {
            // Only one completer may be attached; a second attach fails this check before anything
            // is overwritten.
            Checks.checkState(
                    "Release completer expected to be null", this.session.releaseCompleter == null);
            this.session.releaseCompleter = completer;
            // The returned label names the operation using the session's toString.
            return "Release[session=" + this.session + "]";
        }
    }
}
