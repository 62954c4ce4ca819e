package unnamed;

/**
 * Runs once ServerRequestKt.downloadToFile has saved a sound (SoundLoader.loadSound): the sound is
 * registered under its id and marked as found for the caller.
 */
public final class SoundCheckCallback implements Runnable {
    public final SoundLoader loader;
    public final String fileName;
    public final String soundName;
    public final int soundId;
    public final boolean[] found;

    public SoundCheckCallback(SoundLoader loader, String fileName, String soundName, int soundId, boolean[] found) {
        this.loader = loader;
        this.fileName = fileName;
        this.soundName = soundName;
        this.soundId = soundId;
        this.found = found;
    }

    @Override
    public final void run() {
        loader.storeSound(soundId, fileName, soundName);
        found[0] = true;
    }
}
