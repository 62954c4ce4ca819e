package unnamed;

import telsanix.activity.foto.PhotoInspectActivity;

/**
 * Kind 1 (own thread): the photo screen lets its classifier go; over a rotation it is kept for the
 * recreated screen, else it is closed.
 */
public final class ReleaseTask implements Runnable {
    public final int kind;
    public final PhotoInspectActivity activity;
    public final ClipClassifier classifier;
    public final boolean keep;

    public ReleaseTask(int kind, PhotoInspectActivity activity, ClipClassifier classifier, boolean keep) {
        this.kind = kind;
        this.activity = activity;
        this.classifier = classifier;
        this.keep = keep;
    }

    @Override
    public final void run() {
        if (keep) {
            ClipClassifier.instance = classifier;
        } else {
            classifier.close();
        }
    }
}
