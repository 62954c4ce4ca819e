package unnamed;

import android.app.Activity;
import android.view.View;

import telsanix.activity.foto.PhotoInspectActivity;

/** The photo screen's buttons: 0 close, 1 shutter, 2 switch camera, 3 take anyway. */
public final class InspectClickListener implements View.OnClickListener {
    public final PhotoInspectActivity activity;
    public final int kind;

    public InspectClickListener(PhotoInspectActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onClick(View v) {
        PhotoInspectActivity activity = this.activity;
        switch (kind) {
            case 0:
                activity.setResult(Activity.RESULT_CANCELED);
                activity.finish();
                return;
            case 2:
                activity.useFrontCamera = !activity.useFrontCamera;
                activity.bindCamera();
                return;
            case 3:
                activity.takenAnyway = true;
                // falls through: the shot is taken like the shutter's, as an unverified one
            default:
                activity.locked = true;
                activity.updateShutterState();
                activity.updateTakeAnywayButton();
                ClipClassifier classifier = activity.detector;
                new PhotoInspectRunnable(activity, classifier != null ? classifier.promptBank : null,
                        activity.verified && kind == 1, activity.closenessScore, activity.promptId, 0).run();
        }
    }
}
