/*
 * Extends a closeable resource in one of two modes set by the constructor. Mode 1 lets close run
 * the base close only once by flipping an atomic flag, while mode 0 keeps a weak reference to a
 * target and registers a GuardAction with the base during construction.
 */
package unnamed;

import java.lang.ref.WeakReference;
import java.util.concurrent.atomic.AtomicBoolean;

public final class ClosableGuard extends ResourceBase {

    /**
     * Holds an AtomicBoolean in mode 1 and a WeakReference in mode 0; close relies on this pairing
     * when it casts.
     */
    public final Object guard;
    public final int mode;

    public ClosableGuard(ResourceParams params) {
        mode = 1;
        super(params);
        guard = new AtomicBoolean(false);
    }

    public ClosableGuard(ResourceParams params, GuardTarget block) {
        mode = 0;
        super(params);
        guard = new WeakReference<>(block);
        register(new GuardAction(0, this));
    }

    @Override
    public final void close() {
        switch (mode) {
            default:
                super.close();
                break;
            case 1:
                // Closes only on the first call.
                if (!((AtomicBoolean) guard).getAndSet(true)) {
                    super.close();
                }
                break;
        }
    }
}
