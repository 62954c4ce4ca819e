package unnamed;

/**
 * kind picks the reaction to an emitted event. Any kind outside 0..3 uses the default branch.
 */
public final class SocketEventHandler /* implements EmitterListener: library interface not in the tree */ {
    public final int kind;
    public final HttpRequestSender socket;

    // library engine.io listener (EmitterListener.call) that nothing in the app builds; kept out of the compile
    /*
    @Override
    public final void call(Object ... args) {
        switch (this.kind) {
            default: {
                ExecutorThread.runOrPost(new TaskRunnable2(18, this, args, false));
                return;
            }
            case 3: {
                ExecutorThread.runOrPost(new DispatchRunnable(18, this, args, false));
                return;
            }
            case 2: {
                ExecutorThread.runOrPost(new TaskRunnable2(17, this, args, false));
                return;
            }
            case 1: {
                // Requires at least one argument. Only args[0] is forwarded, synchronously on the
                // calling thread.
                Object[] headerArgs = new Object[]{args[0]};
                this.socket.emit("requestHeaders", headerArgs);
                return;
            }
            case 0: {
                ExecutorThread.runOrPost(new DispatchRunnable(17, this, args, false));
                return;
            }
        }
    }
    */

    public SocketEventHandler(HttpRequestSender httpRequestSender, int kind) {
        this.kind = kind;
        this.socket = httpRequestSender;
    }
}
