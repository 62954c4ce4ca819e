package unnamed;

import android.view.animation.Animation;
import android.widget.LinearLayout;

import java.util.TimerTask;

import telsanix.activity.tab.SquareActivity;

/**
 * Animation helper
 */
public final class AnimationTask extends TimerTask {
    public final SquareActivity activity;
    public final Animation animationIn;
    public final Animation animationOut;
    public final LinearLayout layout;
    public AnimationTask(SquareActivity activity, Animation animationIn, Animation animationOut, LinearLayout layout) {
        this.activity = activity;
        this.animationIn = animationIn;
        this.animationOut = animationOut;
        this.layout = layout;
    }


    /**
     * Posted by the activity's handler; all view work is posted to the UI thread in order 0, 1,
     * 2. Exceptions are logged instead of thrown.
     */
    @Override
    public final void run() {

        final SquareActivity l_activity = activity;

        try {

            l_activity.runOnUiThread(new AnimationCancelTask(this, 0));
            l_activity.runOnUiThread(new AnimationCancelTask(this, 1));
            l_activity.runOnUiThread(new AnimationCancelTask(this, 2));
        }
        catch( Exception e) {
            l_activity.app.logException(e);
        }
    }

}
