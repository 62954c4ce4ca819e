/*
 * Action whose invoke in mode 1 handles one callback and in every other mode calls the owner's
 * dispatch. Mode 1 uses the owner's active callback if one is set, or else the last enabled
 * callback in the owner's deque, and clears the active callback before handling it. Both branches
 * return fn4.a.
 */
package unnamed;

import java.util.ListIterator;

public final class ReleaseAction extends i72 implements Action {
    public final int mode;
    public final CallbackDispatcher owner;

    public ReleaseAction(CallbackDispatcher owner, int mode) {
        super(0);
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final Object invoke() {
        fn4 result;
        switch (mode) {
            case 0:
            default:
                this.owner.dispatch();
                result = fn4.a;
                break;
            case 1:
                CallbackDispatcher dispatcher = this.owner;
                DispatchCallback callback = dispatcher.activeCallback;
                if (callback == null) {
                    // Falls back to the last enabled callback.
                    BoundedDeque callbacks = dispatcher.callbacks;
                    // The iterator starts past the end, so previous walks from newest to oldest;
                    // with [A enabled, B disabled], B is skipped and A is chosen.
                    ListIterator iterator = callbacks.listIterator(callbacks.size());
                    DispatchCallback candidate;
                    while (true) {
                        if (iterator.hasPrevious()) {
                            candidate = (DispatchCallback) iterator.previous();
                            if (!candidate.enabled) {
                                continue;
                            }
                            break;
                        }

                        // When no enabled callback is found, the candidate is null and nothing is
                        // handled.
                        candidate = null;
                        break;
                    }

                    callback = (DispatchCallback) candidate;
                }

                // Cleared before handle runs, so the active callback is null during and after
                // handling.
                this.owner.activeCallback = null;
                if (callback != null) {
                    callback.handle();
                }

                result = fn4.a;
                break;
        }

        return result;
    }
}
