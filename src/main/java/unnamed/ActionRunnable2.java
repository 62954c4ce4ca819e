/*
 * Handles a camera error timeout in two steps selected by kind, and each step reaches the
 * CameraController through the task's callback owner. Kind 0 marks the task cancelled and, only
 * when it was not already cancelled, queues a kind-1 runnable on the controller's executor. Kind 1
 * reopens the camera only if the controller is still in state 8. It moves the controller to state
 * 7 before asking the state callback to reopen; any other state is just logged.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicBoolean;

public final class ActionRunnable2 implements Runnable {
    public final int kind;
    public final TaskState target;

    public ActionRunnable2(TaskState closeTask, int kind) {
        this.kind = kind;
        this.target = closeTask;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                if (!((AtomicBoolean) this.target.cancelled).getAndSet(true)) {
                    ((CameraController) ((CallbackHolder) this.target.callback).owner).executor.execute(new ActionRunnable2(this.target, 1));
                    return;
                }
                return;
            default:
                if (((CameraController) ((CallbackHolder) this.target.callback).owner).state != 8) {
                    CameraController state = (CameraController) ((CallbackHolder) this.target.callback).owner;
                    state.log("Camera skip reopen at state: ".concat(CalendarConstants.stateName(state.state)));
                    return;
                }
                ((CameraController) ((CallbackHolder) this.target.callback).owner).log("Camera onError timeout, reopen it.");
                ((CameraController) ((CallbackHolder) this.target.callback).owner).setState(7);
                ((CameraController) ((CallbackHolder) this.target.callback).owner).stateCallback.reopen();
                return;
        }
    }
}
