/*
 * Resets an orders screen's play control when media playback finishes. The text becomes the
 * play_str string, and the left compound drawable is replaced by the arrows drawable at the old
 * drawable's bounds. Kind 0 expects an OrdersSquareActivity2 and any other kind an
 * OrdersSquareActivity3. Both branches do the same work on that activity's urlView and skip it
 * when the view is null.
 */
package unnamed;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.widget.TextView;

import telsanix.activity.tab.OrdersSquareActivity3;
import telsanix.activity.unused.OrdersSquareActivity2;
import telsanix.driver.R;

public final class PlayButtonResetListener implements MediaPlayer.OnCompletionListener {
    public final int activityKind;
    public final Activity activity;

    public PlayButtonResetListener(Activity activity, int kind) {
        this.activityKind = kind;
        this.activity = activity;
    }

    @Override
    public final void onCompletion(MediaPlayer mp) {
        switch (activityKind) {
            default:
                OrdersSquareActivity3 ordersSquareActivity3 =
                        (OrdersSquareActivity3) activity;
                TextView urlView = ordersSquareActivity3.urlView;
                if (urlView != null) {
                    urlView.setText(ordersSquareActivity3.getString(R.string.play_str));
                    Drawable[] drawables = ordersSquareActivity3.urlView.getCompoundDrawables();
                    // The old left drawable's bounds are copied because setCompoundDrawables draws
                    // with the bounds a drawable already has. A view with no left drawable makes
                    // left null, and the next line throws NullPointerException.
                    Drawable left = drawables[0];
                    Drawable arrow =
                            ordersSquareActivity3.getResources().getDrawable(R.drawable.arrows);
                    arrow.setBounds(left.getBounds());
                    ordersSquareActivity3.urlView.setCompoundDrawables(arrow, null, null, null);
                }
                break;
            case 0:
                OrdersSquareActivity2 ordersSquareActivity =
                        (OrdersSquareActivity2) activity;

                urlView = ordersSquareActivity.urlView;
                if (urlView != null) {
                    urlView.setText(ordersSquareActivity.getString(R.string.play_str));
                    Drawable[] drawables = ordersSquareActivity.urlView.getCompoundDrawables();
                    // Same bounds copy as the other branch, with the same need for an existing
                    // left drawable.
                    Drawable left = drawables[0];
                    Drawable arrow =
                            ordersSquareActivity.getResources().getDrawable(R.drawable.arrows);
                    arrow.setBounds(left.getBounds());
                    ordersSquareActivity.urlView.setCompoundDrawables(arrow, null, null, null);
                }
        }
    }
}
