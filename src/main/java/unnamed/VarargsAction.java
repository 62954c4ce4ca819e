/*
 * Listener whose call behaviour depends on kind, with its three untyped fields cast differently
 * per kind; the args are ignored. Kind 0 updates a socket id, and kind 1 detaches one listener and
 * then runs a task. Kind 2 picks one of two tasks by upgrade state. Any other kind runs a one-shot
 * completion.
 */
package unnamed;

public final class VarargsAction implements EmitterListener {
    public final int kind;
    public final Object tertiary;
    public final Object primary;
    public final Object secondary;

    public VarargsAction(Object primary, Object secondary, Object tertiary, int kind)  {
        this.kind = kind;
        this.primary = primary;
        this.secondary = secondary;
        this.tertiary = tertiary;
    }

    /**
     * Sets kind 2 and maps upgradeTask to tertiary, dispatchRunnable to primary and packetTask to
     * secondary.
     */
    public VarargsAction(PacketTask upgradeTask, DispatchRunnable dispatchRunnable, PacketTask packetTask) {
        this.kind = 2;
        this.tertiary = upgradeTask;
        this.primary = dispatchRunnable;
        this.secondary = packetTask;
    }

    @Override
    public final void call(Object... args) {
        switch (this.kind) {
            case 0:
                SocketClient client = (SocketClient) this.primary;
                SocketManager manager = (SocketManager) this.secondary;
                manager.updateSocketId((String) this.tertiary);
                client.getClass();
                return;
            case 1:
                ((ConnectionWatcher) this.primary).off("upgrade", ((EmitterListener[]) this.secondary)[0]);
                ((ConnectionWatcher) this.primary).off("upgradeError", ((EmitterListener[]) this.secondary)[0]);
                ((PacketTask) this.tertiary).run();
                return;
            case 2:
                boolean upgrading = ((PacketTask) this.tertiary).socket.upgrading;
                if (upgrading) {
                    ((DispatchRunnable) this.primary).run();
                    return;
                } else {
                    ((PacketTask) this.secondary).run();
                    return;
                }
            default:
                AbstractRequestTask[] tasks = (AbstractRequestTask[]) this.tertiary;
                boolean[] done = (boolean[]) this.primary;
                // The shared done[0] flag makes this branch fire at most once; later calls return
                // at once.
                if (!done[0]) {
                    done[0] = true;
                    ((Runnable[]) this.secondary)[0].run();
                    final AbstractRequestTask abstractRequestTask = tasks[0];
                    abstractRequestTask.getClass();
                    ExecutorThread.runOrPost(new StateTransitionTask(abstractRequestTask, 1));
                    // The slot is cleared only after the task is posted, so the posted task keeps
                    // its own reference.
                    tasks[0] = null;
                    return;
                }
                return;
        }
    }
}
