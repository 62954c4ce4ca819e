/*
 * Runs a deferred step of photo inspection on a PhotoInspectActivity. Type 0 checks whether a
 * blocking prompt should refuse the capture because of the last inspection verdict. If so, it
 * resets the activity's verification state; if not, it calls capturePhoto with the stored
 * arguments. Any other type posts a type 0 copy to the activity's main handler.
 */
package unnamed;

import android.view.View;

import telsanix.activity.foto.PhotoInspectActivity;
import telsanix.driver.R;

public final class PhotoInspectRunnable implements Runnable {

    /**
     * 0 runs the check and the capture now; any other value defers them.
     */
    public final int type;
    public final PhotoInspectActivity activity;
    public final PhotoPromptRepo prompt;
    public final boolean capture;
    public final float threshold;
    public final String label;

    public PhotoInspectRunnable(PhotoInspectActivity photoInspectActivity, PhotoPromptRepo photoPromptRepo, boolean capture, float threshold, String label, int type) {
        this.type = type;
        this.activity = photoInspectActivity;
        this.prompt = photoPromptRepo;
        this.capture = capture;
        this.threshold = threshold;
        this.label = label;
    }

    @Override
    public final void run() {
        switch (type) {
            case 0:
                {
                    PhotoInspectActivity activity = this.activity;
                    PhotoPromptRepo prompt = this.prompt;
                    // A blocking prompt refuses the capture when the last spoof check flagged the frame.
                    if (prompt != null && "block".equals(prompt.policy) && !activity.takenAnyway) {
                        InspectionResult result = activity.flashResult;
                        // Only these four verdicts block; any other verdict, or no result at all,
                        // lets the capture go ahead.
                        if (result != null && ("FOCUS_CLOSE".equals(result.verdict) || "SCREEN".equals(result.verdict)
                                || "TOO_CLOSE".equals(result.verdict) || "GLOSSY_CLOSE".equals(result.verdict))) {
                            // Logged before flashResult is cleared below, because it reads the
                            // verdict from that field.
                            CrashReporter.writeLine("capture BLOCKED " + activity.flashResult.verdict);
                            // Resets verification, the lock and the match streak, so inspection
                            // starts again from scratch.
                            activity.verified = false;
                            activity.locked = false;
                            activity.matchStreak = 0;
                            activity.setStatus(1);
                            activity.textStatus.setText(R.string.foto_inspect_spoof);
                            View view = activity.takeAnywayButton;
                            if (view != null) {
                                view.setVisibility(View.GONE);
                            }
                            // Clearing the stale result means a later run without a new inspection
                            // result is not blocked by the same verdict.
                            activity.flashResult = null;
                            // Called after the state changes, so the shutter reflects the reset.
                            activity.updateShutterState();
                            return;
                        }
                    }
                    activity.capturePhoto(capture, threshold, label);
                    return;
                }
            default:
                // Re-runs the check above after a short delay.
                activity.mainHandler.postDelayed(new PhotoInspectRunnable(activity, prompt, capture, threshold, label, 0), 300L);
                return;
        }
    }
}
