package unnamed;

import android.media.MediaPlayer;

/**
 * Simple MediaPlayer Listener that is used to release
 * the resources when the media playback has completed
 */
public final class MediaCompletionListener implements MediaPlayer.OnCompletionListener {

    @Override
    public final void onCompletion(MediaPlayer mediaPlayer) {
        // After release the player cannot be reused, so no later call may touch it.
        mediaPlayer.release();
    }
}
