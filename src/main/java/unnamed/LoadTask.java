package unnamed;

import android.app.Activity;
import android.widget.Toast;

import androidx.camera.lifecycle.ProcessCameraProvider;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.Locale;
import java.util.concurrent.Future;

import telsanix.activity.foto.PhotoInspectActivity;
import telsanix.driver.R;

/**
 * Kind 20: the camera provider is ready, the photo screen binds its camera. Kind 21 (camera
 * executor): the photo check loads its classifier and picks the prompt, then kind 19 of ProbeTask
 * shows the result on the main thread. Kind 22: a driverApi.php request that could not be sent
 * goes to its error listener.
 */
public final class LoadTask implements Runnable {
    public final Object target;
    public final int kind;
    public final Object arg;

    public LoadTask(Object target, int kind, Object arg) {
        this.target = target;
        this.kind = kind;
        this.arg = arg;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 20: {
                PhotoInspectActivity activity = (PhotoInspectActivity) target;
                try {
                    activity.cameraProvider = (ProcessCameraProvider) ((Future) arg).get();
                    if (!activity.isFinishing()) {
                        activity.bindCamera();
                    }
                } catch (Exception e) {
                    CrashReporter.writeLine("camera failed " + e);
                    Toast.makeText(activity, R.string.foto_inspect_unavailable, Toast.LENGTH_LONG).show();
                    activity.setResult(Activity.RESULT_CANCELED);
                    activity.finish();
                }
                return;
            }
            case 21: {
                PhotoInspectActivity activity = (PhotoInspectActivity) target;
                String promptId = (String) arg;
                // a classifier kept over a rotation (ReleaseTask) is taken over
                ClipClassifier classifier = ClipClassifier.instance;
                ClipClassifier.instance = null;
                if (classifier == null) {
                    classifier = ClipClassifier.load(activity.getApplicationContext());
                }
                if (promptId == null && classifier != null) {
                    promptId = promptFor(classifier, activity.description);
                }
                activity.detector = classifier;
                activity.promptId = promptId;
                activity.mainHandler.post(new ProbeTask(activity, classifier, promptId, 19));
                return;
            }
            case 22:
                ((Response.ErrorListener) target).onErrorResponse((VolleyError) arg);
                return;
        }
    }

    /** The prompt a shot's description names: by id, title or alias; null when none does. */
    public static String promptFor(ClipClassifier classifier, String description) {
        String text = description.toLowerCase(Locale.ROOT);
        for (PhotoPrompt prompt : classifier.prompts) {
            if (prompt.negative) continue;
            if (text.contains(prompt.id.toLowerCase(Locale.ROOT)) || text.contains(prompt.title.toLowerCase(Locale.ROOT))) {
                return prompt.id;
            }
            for (String alias : prompt.aliases) {
                if (!alias.isEmpty() && text.contains(alias.toLowerCase(Locale.ROOT))) return prompt.id;
            }
        }
        return null;
    }
}
