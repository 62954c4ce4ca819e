/*
 * Runs each submitted action inside the next draw pass of the host activity's window, using a draw
 * listener on the decor view. execute stores the action, replacing one not yet run, and forces a
 * redraw when the listener is already registered; otherwise it posts a SwitchRunnable to the next
 * animation frame. After running an action, onDraw detaches the listener once imageGate reports
 * ready, and it also detaches an idle listener once the deadline has passed.
 */
package unnamed;

import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;

import java.util.concurrent.Executor;

public final class DrawDeferredExecutor implements Executor, ViewTreeObserver.OnDrawListener, Runnable {

    public Runnable pendingAction;

    public final HostActivity hostActivity;

    public final long deadline;

    public boolean drawScheduled;

    public DrawDeferredExecutor(final HostActivity hostActivity) {
        this.hostActivity = hostActivity;
        // The deadline is fixed at construction, ten seconds of uptime ahead. After it, a draw
        // with nothing pending detaches the listener even if the gate never opened.
        this.deadline = SystemClock.uptimeMillis() + 10_000L;
        this.drawScheduled = false;
    }

    public final void registerDrawListener(final View decorView) {
        if (!this.drawScheduled) {
            this.drawScheduled = true;
            final ViewTreeObserver treeObserver = decorView.getViewTreeObserver();
            treeObserver.addOnDrawListener(this);
        }
    }

    @Override
    public final void execute(Runnable command) {
        this.pendingAction = command;
        final Window window = this.hostActivity.getWindow();
        final View decorView = window.getDecorView();
        if (this.drawScheduled) {
            // invalidate must be called on the main thread, so other threads use postInvalidate
            // instead.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                decorView.invalidate();
            } else {
                decorView.postInvalidate();
            }
        } else {
            decorView.postOnAnimation(new SwitchRunnable(21, this));
        }
    }

    @Override
    public final void onDraw() {
        final Runnable pendingAction = this.pendingAction;
        if (pendingAction != null) {
            pendingAction.run();
            this.pendingAction = null;
            final ImageGate gate = this.hostActivity.imageGate;
            final boolean canExit;
            synchronized (gate.lock) {
                canExit = gate.ready;
            }
            if (canExit) {
                // Clearing drawScheduled makes the next execute post a new registration instead of
                // only invalidating. Removal is posted to run() because ViewTreeObserver does not
                // allow removing an OnDrawListener from inside onDraw.
                this.drawScheduled = false;
                final Window window = this.hostActivity.getWindow();
                final View decorView = window.getDecorView();
                decorView.post(this);
            }
        } else if (SystemClock.uptimeMillis() > this.deadline) {
            this.drawScheduled = false;
            final Window window = this.hostActivity.getWindow();
            final View decorView = window.getDecorView();
            decorView.post(this);
        }
    }

    @Override
    public final void run() {
        final Window window = this.hostActivity.getWindow();
        final View decorView = window.getDecorView();
        final ViewTreeObserver treeObserver = decorView.getViewTreeObserver();
        treeObserver.removeOnDrawListener(this);
    }
}
