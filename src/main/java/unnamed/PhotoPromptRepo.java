package unnamed;

import android.content.Context;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The prompt bank of the photo check. A configured bank (the "photofix_nn" setting) brings its
 * prompt texts; without one the bank's rules come from the bundled clip/prompts.json and prompts
 * stays null (ClipClassifier then reads the bundled embeddings).
 */
public final class PhotoPromptRepo {
    public boolean enabled = true;
    public String version = "bundled";
    public float defaultThreshold = 0.5f;
    public boolean anywayEnabled = true;
    public int anywayDelaySec = 20;
    public int minConsecutive = 3;
    /** What a flagged flash check does to the shot: "block" refuses it. */
    public String policy = "log";
    public ArrayList<PhotoPrompt> prompts;

    public static PhotoPromptRepo open(Context context, String config) {
        PhotoPromptRepo bank = new PhotoPromptRepo();
        try {
            JSONObject root;
            if (config == null || config.trim().isEmpty()) {
                byte[] bundled = ClipClassifier.readClipAsset(context, "prompts.json");
                root = bundled == null ? new JSONObject() : new JSONObject(new String(bundled, StandardCharsets.UTF_8));
                root.remove("prompts");
            } else {
                root = new JSONObject(config);
            }
            bank.enabled = root.optInt("enabled", 1) == 1;
            bank.version = root.optString("ver", bank.version);
            bank.defaultThreshold = (float) root.optDouble("threshold", bank.defaultThreshold);
            bank.anywayEnabled = root.optInt("anyway", 1) == 1;
            bank.anywayDelaySec = root.optInt("anyway_delay", bank.anywayDelaySec);
            bank.minConsecutive = root.optInt("min_consecutive", bank.minConsecutive);
            bank.policy = root.optString("flash", bank.policy);
            JSONArray array = root.optJSONArray("prompts");
            if (array != null) {
                bank.prompts = new ArrayList<>();
                for (int i = 0; i < array.length(); i++) {
                    JSONObject object = array.getJSONObject(i);
                    PhotoPrompt prompt = new PhotoPrompt();
                    prompt.id = object.getString("id");
                    prompt.title = object.optString("title", prompt.id);
                    prompt.negative = object.optBoolean("negative", false);
                    prompt.parent = object.optString("parent", "").isEmpty() ? null : object.optString("parent");
                    if (object.has("threshold")) prompt.threshold = (float) object.getDouble("threshold");
                    prompt.siblingOk = object.optBoolean("sibling_ok", false);
                    prompt.closeExpected = object.optBoolean("close_expected", false);
                    prompt.hint = object.isNull("hint") ? null : object.optString("hint", null);
                    JSONArray aliases = object.optJSONArray("aliases");
                    for (int a = 0; aliases != null && a < aliases.length(); a++) prompt.aliases.add(aliases.getString(a));
                    JSONArray texts = object.optJSONArray("texts");
                    for (int t = 0; texts != null && t < texts.length(); t++) prompt.texts.add(texts.getString(t));
                    bank.prompts.add(prompt);
                }
            }
        } catch (Exception e) {
            // an unreadable configured bank counts as none: the bundled one is used
            if (config != null) return open(context, null);
        }
        return bank;
    }
}
