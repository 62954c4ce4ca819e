package unnamed;

import org.json.JSONObject;

/**
 * Callback interface with two result paths: i61 or JSONObject.
 */
public interface FeedbackCallback {
    void onResult(final i61 pE);

    void onJson(final JSONObject pJson);
}
