package unnamed;

import android.media.MediaPlayer;
import android.net.Uri;

import java.util.ArrayList;

import telsanix.driver.OsmandApplication;

/**
 * When SoundPlayer's current track ends, the queued sound (uri) plays at the given volume; kind 1
 * comes from playOrQueueSound, 0 from playSoundAtDefaultVolume, and both play alike.
 */
public final class QueuedPlayback implements MediaPlayer.OnCompletionListener {
    public final SoundPlayer player;
    public final Uri uri;
    public final float volume;
    public final int kind;

    public QueuedPlayback(SoundPlayer player, Uri uri, float volume, int kind) {
        this.player = player;
        this.uri = uri;
        this.volume = volume;
        this.kind = kind;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        mp.release();
        ArrayList queue = (ArrayList) player.playQueue;
        if (!queue.isEmpty()) {
            queue.remove(0);
        }
        OsmandApplication app = (OsmandApplication) player.app;
        try {
            MediaPlayer next = new MediaPlayer();
            player.mediaPlayer = next;
            next.setAudioStreamType(app.audioStreamType);
            next.setDataSource(app, uri);
            next.prepare();
            next.setVolume(volume, volume);
            next.start();
        } catch (Exception e) {
            app.logException(e);
        }
    }
}
