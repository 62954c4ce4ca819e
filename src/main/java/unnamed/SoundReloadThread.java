package unnamed;

import android.media.SoundPool;

import java.util.HashMap;
import java.util.Map;

import telsanix.driver.OsmandApplication;

/**
 * Loads again, after a second, a downloaded sound that the pool failed to load (SoundLoadListener,
 * status -1); the slot keeps its file path and gets the new pool id. Built-in sounds have no path
 * and are left as they are.
 */
public final class SoundReloadThread extends Thread {
    public final SoundLoadListener listener;
    public final int poolId;

    public SoundReloadThread(SoundLoadListener listener, int poolId) {
        this.listener = listener;
        this.poolId = poolId;
    }

    @Override
    public final void run() {
        SoundPlayer player = listener.soundPoolHolder;
        try {
            Thread.sleep(1000L);
            synchronized (player) {
                for (Map.Entry entry : (Iterable<Map.Entry>) ((HashMap) player.soundIds).entrySet()) {
                    String path = (String) ((HashMap) player.soundPaths).get(entry.getKey());
                    if (Integer.valueOf(poolId).equals(entry.getValue()) && path != null) {
                        entry.setValue(((SoundPool) player.soundPool).load(path, 1));
                        return;
                    }
                }
            }
        } catch (Exception e) {
            ((OsmandApplication) player.app).logException(e);
        }
    }
}
