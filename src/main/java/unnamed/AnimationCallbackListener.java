/*
 * Adapts an Android animator listener onto one of two callback targets chosen by the constructor:
 * type 0 holds a ResultCallback2 and type 1 a TaskDispatcher2, both kept in the shared field v.
 * Only the end event does any work. Start, repeat and cancel read the type and return.
 */
package unnamed;

import android.animation.Animator;

public final class AnimationCallbackListener implements Animator.AnimatorListener {
    /**
     * Decides how v is cast in onAnimationEnd. It is set only by the constructors: 0 means
     * ResultCallback2, and any other value means TaskDispatcher2.
     */
    public final int type;
    public final Object v;

    private final void handleCancel(Animator animator) {
    }

    private final void handleEnd(Animator animator) {
    }

    private final void handleRepeat(Animator animator) {
    }

    private final void handleStart(Animator animator) {
    }

    private final void handleRunnableRepeat(Animator animator) {
    }

    private final void handleRunnableStart(Animator animator) {
    }

    @Override // android.animation.Animator.AnimatorListener
    public final void onAnimationCancel(Animator animator) {
        int type = this.type;
    }

    @Override // android.animation.Animator.AnimatorListener
    public final void onAnimationEnd(Animator animator) {
        // Any type other than 0 goes to the default branch, which writes a level-3 log entry
        // tagged ScreenFlashView before it runs the dispatcher.
        switch (this.type) {
            case 0:
                ((ResultCallback2) this.v).invoke(animator);
                return;
            default:
                IoUtil.log(3, "ScreenFlashView");
                ((TaskDispatcher2) this.v).run();
                return;
        }
    }

    @Override // android.animation.Animator.AnimatorListener
    public final void onAnimationRepeat(Animator animator) {
        int type = this.type;
    }

    @Override // android.animation.Animator.AnimatorListener
    public final void onAnimationStart(Animator animator) {
        int type = this.type;
    }

    public AnimationCallbackListener(TaskDispatcher2 taskDispatcher2) {
        this.type = 1;
        this.v = taskDispatcher2;
    }

    public AnimationCallbackListener(ResultCallback2 resultCallback2) {
        this.type = 0;
        this.v = resultCallback2;
    }
}
