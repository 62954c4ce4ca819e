package unnamed;

import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;

import telsanix.activity.unused.OrdersSquareActivity;
import telsanix.driver.R;

/** When a square order's record ends, its popup label goes back to "play" (kinds 0 and 1 alike). */
public final class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener {
    public final OrdersSquareActivity activity;
    public final int kind;

    public PlaybackCompletionListener(OrdersSquareActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        OrdersSquareActivity a = activity;
        if (a.popupText == null)
            return;
        a.popupText.setText(a.getString(R.string.play_str));
        Drawable arrow = a.getResources().getDrawable(R.drawable.arrows);
        arrow.setBounds(a.popupText.getCompoundDrawables()[0].getBounds());
        a.popupText.setCompoundDrawables(arrow, null, null, null);
    }
}
