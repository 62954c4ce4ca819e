package unnamed;

import telsanix.driver.OsmandApplication;
import telsanix.driver.R;

/**
 * The end of a SoundLoader run on the main screen: kind 0 shows the finished progress (100 %),
 * kind 1 tells how many sounds could not be loaded, if any.
 */
public final class SoundLoaderRunnable implements Runnable {
    public final SoundLoader loader;
    public final int kind;

    public SoundLoaderRunnable(SoundLoader loader, int kind) {
        this.loader = loader;
        this.kind = kind;
    }

    @Override
    public final void run() {
        OsmandApplication app = loader.application;
        try {
            if (kind == 0) {
                app.showMessage(app.mainActivity, app.getLocalizedString(R.string.download_sounds) + " " + loader.locale + " 100 %");
            } else if (loader.failedCount > 0) {
                app.showMessage(app.mainActivity, app.getLocalizedString(R.string.unable_to_load_audio_file) + ": " + loader.failedCount);
            }
        } catch (Exception e) {
            app.logException(e);
        }
    }
}
