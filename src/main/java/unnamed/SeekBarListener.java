package unnamed;

import android.widget.SeekBar;

import telsanix.activity.tab.OrdersSquareActivity3;
import telsanix.activity.unused.OrdersSquareActivity;

/** Seek bar listeners; kind picks the screen. Kind 2: the playback bar of a voice order seeks the player. */
public final class SeekBarListener implements SeekBar.OnSeekBarChangeListener {
    public final int kind;
    public final Object target;

    public SeekBarListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        switch (kind) {
            case 0:
                if (fromUser)
                    ((OrdersSquareActivity) target).mediaPlayer.seekTo(progress);
                break;
            case 2:
                if (fromUser)
                    ((OrdersSquareActivity3) target).mp.seekTo(progress);
                break;
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
