/*
 * When media playback finishes, sets the application's play button text and icon back to the play
 * state, if that view exists.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.widget.TextView;

import telsanix.driver.OsmandApplication;
import telsanix.driver.R;

public final class PlayerCompletionListener implements MediaPlayer.OnCompletionListener {
    public final FetchOrderTask task;

    public PlayerCompletionListener(FetchOrderTask fetchOrderTask) {
        this.task = fetchOrderTask;
    }

    @Override
    public final void onCompletion(MediaPlayer mediaPlayer) {
        OsmandApplication osmandApplication = (OsmandApplication) this.task.appContext;
        TextView textView = osmandApplication.playView;
        if (textView != null) {
            textView.setText(osmandApplication.getString(R.string.play_str));
            // The new arrows icon copies the bounds of the current left drawable, because
            // setCompoundDrawables draws only drawables whose bounds are set. The view must
            // already have a left drawable.
            Drawable drawable = osmandApplication.playView.getCompoundDrawables()[0];
            Drawable drawable2 = osmandApplication.getResources().getDrawable(R.drawable.arrows);
            drawable2.setBounds(drawable.getBounds());
            osmandApplication.playView.setCompoundDrawables(drawable2, null, null, null);
        }
    }
}
