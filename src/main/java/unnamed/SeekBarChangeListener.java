package unnamed;

import android.widget.SeekBar;

import telsanix.activity.unused.OrdersSquareActivity2;

/** Seek bar listeners; kind picks the screen. Kind 1: the playback bar of a voice order seeks the player. */
public final class SeekBarChangeListener implements SeekBar.OnSeekBarChangeListener {
    public final int kind;
    public final Object target;

    public SeekBarChangeListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        switch (kind) {
            case 1:
                if (fromUser)
                    ((OrdersSquareActivity2) target).mediaPlayer.seekTo(progress);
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
