/*
 * Supplies camera-control steps for a torch owner, with mode choosing the apply branch. Mode 1
 * starts a metering-control task when the owner is active. Any other mode registers a
 * capture-result waiter on the owner's controls, arranges its removal once its task completes, and
 * returns a future built from that task, the owner's scheduler and timeout. runAction enables the
 * torch whatever the mode.
 */
package unnamed;

import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public final class TorchActions implements Transformer, VoidTransformer {
    public final int mode;
    public final TorchOwner owner;

    public TorchActions(TorchOwner torchOwner, int mode) {
        this.mode = mode;
        this.owner = torchOwner;
    }

    @Override
    public ListenableFuture apply(Object obj) {
        int mode = this.mode;
        Void unused = (Void) obj;
        switch (mode) {
            case 1: {
                TorchOwner owner = this.owner;
                ListenableFuture future;
                // Metering work only starts while the owner is active; otherwise the
                // already-completed empty future is returned at once.
                if (owner.active) {
                    MeteringControl meteringControl = owner.control.meteringControl;
                    meteringControl.getClass();
                    future = FutureAdapter.create(new ControlTask(20, meteringControl));
                } else {
                    future = CompletedFuture.EMPTY;
                }
                return future;
            }
            default: {
                long timeoutNanos = TorchOwner.TIMEOUT_NANOS;
                TorchOwner owner = this.owner;
                ScheduledExecutorService scheduler = owner.scheduler;
                CameraControls control = owner.control;
                CaptureCheck check = new CaptureCheck(16);
                // The owner's nanosecond timeout is converted to milliseconds for the timeout
                // resolver.
                long toMillis = TimeUnit.NANOSECONDS.toMillis(timeoutNanos);
                ResultWaiter waiter = new ResultWaiter(check);
                control.addCaptureCallback(waiter);
                // the callback is removed again once the waiter's task completes
                RemoveCallbackTask removeTask = new RemoveCallbackTask(control, 14, waiter);
                SerialExecutor executor = control.executor;
                Task2 task = waiter.task;
                task.future.addListener(removeTask, executor);
                return FutureAdapter.create(new TimeoutResolver(task, scheduler, toMillis, 2));
            }
        }
    }

    @Override
    public Object runAction(SurfaceListener completer) {
        // Turns the torch on for any mode, handing the completer to the torch control, and labels
        // the operation TorchOn.
        this.owner.control.torchControl.enableTorch(completer, true);
        return "TorchOn";
    }
}
