package unnamed;

/** Posted by DelayedMessageThread: 0: the seconds left on the app's countdown view; 1: the time ran out, the price screen closes. */
public final class CountdownTick implements Runnable {
    public final DelayedMessageThread thread;
    public final int kind;

    public CountdownTick(DelayedMessageThread thread, int kind) {
        this.thread = thread;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0:
                if (thread.app.countdownView != null)
                    thread.app.countdownView.setText(String.valueOf(thread.delaySeconds - thread.elapsed));
                return;
            default:
                if (thread.app.priceActivity != null)
                    thread.app.priceActivity.finish();
                return;
        }
    }
}
