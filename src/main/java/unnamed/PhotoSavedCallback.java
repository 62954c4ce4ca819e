package unnamed;

/** A saved shot as TaskRunnable3 kind 6 gets it: the photo screen's own callback (PhotoInspectArgs). */
public final class PhotoSavedCallback {
    public final PhotoInspectArgs diskCallback;

    public PhotoSavedCallback(PhotoInspectArgs diskCallback) {
        this.diskCallback = diskCallback;
    }
}
