/*
 * Runnable that stops one part of an AnimationTask, chosen by kind. Kind 0 cancels and resets the
 * incoming animation, kind 1 the outgoing one, and any other value clears the animation on the
 * task's layout. Failures go to the activity's app logger instead of escaping run, so a failing
 * cancel does not throw on the thread that runs it.
 */
package unnamed;

public final class AnimationCancelTask implements Runnable {
    public final int kind;
    public final AnimationTask task;

    public AnimationCancelTask(AnimationTask animationTask, int i) {
        this.kind = i;
        this.task = animationTask;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                AnimationTask animationTask = this.task;
                try {
                    animationTask.animationIn.cancel();
                    // Resetting after cancel returns the animation to its initial state so it can
                    // be started again.
                    animationTask.animationIn.reset();
                    break;
                } catch (Exception th) {
                    animationTask.activity.app.logException(th);
                    break;
                }
            case 1:
                AnimationTask animationTask2 = this.task;
                try {
                    animationTask2.animationOut.cancel();
                    animationTask2.animationOut.reset();
                    break;
                } catch (Exception th2) {
                    animationTask2.activity.app.logException(th2);
                    break;
                }
            default:
                AnimationTask animationTask3 = this.task;
                try {
                    // Clearing the layout's animation detaches whichever animation it holds, not
                    // just one of the two.
                    animationTask3.layout.clearAnimation();
                    break;
                } catch (Exception th3) {
                    animationTask3.activity.app.logException(th3);
                    break;
                }
        }
    }
}
