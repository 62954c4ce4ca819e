/*
 * Stores each sound's load status in the holder's map under its sound id. A status of -1 also
 * starts a SoundReloadThread for that id, and the status is recorded in that case too.
 */
package unnamed;

import android.media.SoundPool;

import java.util.HashMap;

public final class SoundLoadListener implements SoundPool.OnLoadCompleteListener {
    public final SoundPlayer soundPoolHolder;

    public SoundLoadListener(SoundPlayer soundPoolHolder) {
        this.soundPoolHolder = soundPoolHolder;
    }

    @Override
    public final void onLoadComplete(SoundPool soundPool, int soundId, int status) {
        if (status == -1) {
            new SoundReloadThread(this, soundId).start();
        }
        ((HashMap) this.soundPoolHolder.settingsSource).put(soundId, status);
    }
}
