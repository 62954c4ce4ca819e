/*
 * Classifies a photo by comparing its image embedding with a list of prompt embeddings, then
 * reports the best match, the probability of one chosen prompt and a short ranking. load builds
 * the prompt list in one of two ways: it reads the bundled prompts.json, or it encodes a
 * PhotoPromptRepo's texts through embedBank, which caches results in files/clip/bank_cache.json
 * keyed by a SHA-1 of each prompt's texts. load then extracts the ONNX image model if needed and
 * opens a session. encodeImage turns a Bitmap into a unit-length vector, and classify scores that
 * vector with a scaled softmax over dot products. clearPendingWarmup and load lock on the class,
 * so the two never run embedBank at the same time.
 */
package unnamed;

import ai.onnxruntime.OnnxTensor;
import ai.onnxruntime.OrtEnvironment;
import ai.onnxruntime.OrtSession;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.FloatBuffer;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import telsanix.driver.OsmandApplication;

public final class ClipClassifier implements Closeable {

    public static ClipClassifier instance;

    /**
     * Holds the tag of the most recent startWarmup call; calling again with the same tag starts no
     * new thread.
     */
    public static volatile String warmupTag;

    public final OrtEnvironment environment;
    public final OrtSession session;
    public final String inputName;
    public final int inputSize;
    public final float[] mean;
    public final float[] std;
    public final float logitScale;
    public final boolean squash;
    public final PhotoPromptRepo promptBank;
    public final ArrayList<PhotoPrompt> prompts;
    /**
     * Holds 3 * inputSize * inputSize floats in planar RGB order, so 196608 for the default size
     * of 256. Every encodeImage call overwrites it, so calls on one instance must not overlap.
     */
    public final float[] inputBuffer;
    /**
     * Wraps inputBuffer itself, so values written into the array are what the tensor reads once
     * the view is rewound.
     */
    public final FloatBuffer inputView;

    /**
     * Reads the model settings from model.json. A missing key falls back to its default: 256
     * pixels, zero mean, unit std, a logit scale of 100 and squash resizing.
     */
    public ClipClassifier(OrtEnvironment environment, OrtSession session, JSONObject config, PhotoPromptRepo promptBank, ArrayList<PhotoPrompt> prompts) throws JSONException {
        this.environment = environment;
        this.session = session;
        // Takes the first name the session reports, so the image is always fed to that single
        // input.
        this.inputName = session.getInputNames().iterator().next();
        this.inputSize = config.optInt("input_size", 256);
        // A mean or std array that is missing or does not have exactly three entries is replaced
        // by the default for all channels.
        this.mean = readFloatArray(config.optJSONArray("mean"), new float[]{0.0f, 0.0f, 0.0f});
        this.std = readFloatArray(config.optJSONArray("std"), new float[]{1.0f, 1.0f, 1.0f});
        this.logitScale = (float) config.optDouble("logit_scale", 100.0);
        // Only the exact value "center" switches to cropping; a missing key or any other string
        // keeps squash resizing.
        this.squash = !"center".equals(config.optString("resize", "squash"));
        this.promptBank = promptBank;
        this.prompts = prompts;
        this.inputBuffer = new float[3 * inputSize * inputSize];
        this.inputView = FloatBuffer.wrap(inputBuffer);
    }

    /**
     * tag must not be null, because the comparison is called on it. The thread gets the
     * application context and runs at minimum priority.
     */
    public static void startWarmup(String tag, OsmandApplication app) {
        if (tag.equals(warmupTag)) return;
        warmupTag = tag;
        Context ctx = app.getApplicationContext();
        Thread t = new Thread(new ContextTask(ctx, 1), "clip-warmup");
        t.setPriority(Thread.MIN_PRIORITY);
        t.start();
    }

    /**
     * Embeds the configured bank in the current process. It returns early when the bank has no
     * prompts, is disabled, or the crash counter for this build stamp has reached 2.
     */
    public static synchronized void clearPendingWarmup(Context context) {
        PhotoPromptRepo bank = PhotoPromptRepo.open(context, readPhotofixConfig(context));
        if (bank.prompts == null || !bank.enabled) return;
        boolean crashed = false;
        try {
            CrashReporter.init(context);
            SharedPreferences prefs = CrashReporter.getStatePrefs();
            // A missing prefs object or any failure while reading it counts as no crash, so
            // embedding goes ahead.
            crashed = prefs != null && prefs.getInt(CrashReporter.buildStampKey(context), 0) >= 2;
        } catch (Throwable ignored) {
        }
        if (crashed) return;
        // Called again outside the guarded block, so a failure here leaves the method instead of
        // being ignored.
        CrashReporter.init(context);
        embedBank(context, bank);
        // a finished background embedding run no longer needs its pending marker
        try {
            SharedPreferences prefs = CrashReporter.getStatePrefs();
            if (prefs != null) {
                String pendingJson = prefs.getString("pending", null);
                // The marker is removed only when its JSON has background set to 1; other pending
                // entries are left as they are. The list returned by embedBank is not used.
                if (pendingJson != null && new JSONObject(pendingJson).optInt("background", 0) == 1) {
                    prefs.edit().remove("pending").commit();
                }
            }
        } catch (Throwable ignored) {
        }
    }

    // a copy in files/clip overrides the bundled asset
    public static InputStream openClipAsset(Context context, String name) {
        // The caller owns the returned stream and must close it. null means neither the file copy
        // nor the asset could be opened.
        File copy = new File(new File(context.getFilesDir(), "clip"), name);
        try {
            return copy.exists() ? new FileInputStream(copy) : context.getAssets().open("clip/" + name);
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * Returns the whole file, read in 64 KiB chunks, or null when the asset is missing or a read
     * fails. A null resource is allowed in try-with-resources and is simply not closed.
     */
    public static byte[] readClipAsset(Context context, String name) {
        try (InputStream in = openClipAsset(context, name)) {
            if (in == null) return null;
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[1 << 16];
            for (int n; (n = in.read(buffer)) != -1; ) out.write(buffer, 0, n);
            return out.toByteArray();
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * Returns the photofix_nn setting only when the application context is an OsmandApplication.
     * Otherwise it returns null, which callers pass on to PhotoPromptRepo.open.
     */
    public static String readPhotofixConfig(Context context) {
        try {
            Context app = context.getApplicationContext();
            return app instanceof OsmandApplication ? ((OsmandApplication) app).getSetting("photofix_nn") : null;
        } catch (Exception e) {
            return null;
        }
    }

    // cache key of a prompt's text list
    public static String sha1Hex(String text) {
        try {
            // SHA-1 gives 20 bytes, which become 40 hex characters.
            byte[] hash = MessageDigest.getInstance("SHA-1").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            // %02x on a Byte prints its two's-complement low byte, so -1 becomes "ff" and 10
            // becomes "0a".
            for (byte b : hash) sb.append(String.format(Locale.US, "%02x", b));
            return sb.toString();
        } catch (Exception e) {
            // This key is at most 8 characters, so it never equals a 40-character SHA-1 key
            // written earlier. Those cached entries are then encoded again.
            return Integer.toHexString(text.hashCode());
        }
    }

    /**
     * Returns def itself unless the array has exactly def.length entries. For example, a
     * four-entry mean array keeps the default.
     */
    public static float[] readFloatArray(JSONArray array, float[] def) throws JSONException {
        if (array == null || array.length() != def.length) return def;
        float[] result = new float[array.length()];
        for (int i = 0; i < result.length; i++) result[i] = (float) array.getDouble(i);
        return result;
    }

    /**
     * Builds prompts from the bundled or overriding prompts.json. A missing file gives an empty
     * list, while malformed JSON or a prompt without an id or embedding throws JSONException.
     */
    public static ArrayList<PhotoPrompt> loadPrompts(Context context) throws JSONException {
        byte[] bytes = readClipAsset(context, "prompts.json");
        if (bytes == null) return new ArrayList<>();
        JSONObject root = new JSONObject(new String(bytes, StandardCharsets.UTF_8));
        ArrayList<PhotoPrompt> list = new ArrayList<>();
        JSONArray array = root.getJSONArray("prompts");
        for (int i = 0; i < array.length(); i++) {
            JSONObject object = array.getJSONObject(i);
            PhotoPrompt prompt = new PhotoPrompt();
            prompt.id = object.getString("id");
            // title falls back to the id when absent.
            prompt.title = object.optString("title", prompt.id);
            prompt.negative = object.optBoolean("negative", false);
            // isNull is checked first so a JSON null becomes Java null rather than optString's
            // text form. An empty parent string is treated as no parent just below.
            prompt.parent = object.isNull("parent") ? null : object.optString("parent", null);
            if (prompt.parent != null && prompt.parent.isEmpty()) prompt.parent = null;
            // Without a threshold key the field keeps PhotoPrompt's default, and thresholdOf then
            // uses the bank default only if that value is NaN.
            if (object.has("threshold") && !object.isNull("threshold")) {
                prompt.threshold = (float) object.getDouble("threshold");
            }
            prompt.siblingOk = object.optBoolean("sibling_ok", false);
            prompt.closeExpected = object.optBoolean("close_expected", false);
            prompt.hint = object.isNull("hint") ? null : object.optString("hint", null);
            JSONArray aliases = object.optJSONArray("aliases");
            if (aliases != null) {
                for (int a = 0; a < aliases.length(); a++) prompt.aliases.add(aliases.getString(a));
            }
            JSONArray embedding = object.getJSONArray("embedding");
            prompt.embedding = new float[embedding.length()];
            for (int e = 0; e < prompt.embedding.length; e++) {
                prompt.embedding[e] = (float) embedding.getDouble(e);
            }
            // Bundled embeddings are scaled to unit length, so the dot products in classify are
            // cosine similarities.
            normalize(prompt.embedding);
            list.add(prompt);
        }
        return list;
    }

    /**
     * Replaces the whole cache file with root; the result of mkdirs is not checked.
     */
    public static void saveBankCache(Context context, JSONObject root) throws IOException {
        File dir = new File(context.getFilesDir(), "clip");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, "bank_cache.json"))) {
            out.write(root.toString().getBytes(StandardCharsets.UTF_8));
        }
    }

    // embeds the bank's prompt texts, reusing cached embeddings whose text key still matches
    public static ArrayList<PhotoPrompt> embedBank(Context context, PhotoPromptRepo bank) {
        ArrayList<PhotoPrompt> out = new ArrayList<>();
        JSONObject root;
        try {
            File cacheFile = new File(new File(context.getFilesDir(), "clip"), "bank_cache.json");
            if (cacheFile.exists()) {
                try (FileInputStream in = new FileInputStream(cacheFile)) {
                    ByteArrayOutputStream bos = new ByteArrayOutputStream();
                    byte[] buffer = new byte[1 << 16];
                    for (int n; (n = in.read(buffer)) != -1; ) bos.write(buffer, 0, n);
                    root = new JSONObject(new String(bos.toByteArray(), StandardCharsets.UTF_8));
                }
            } else {
                root = new JSONObject();
            }
        } catch (Exception e) {
            // A cache file that cannot be read or parsed starts the run with an empty cache, so
            // every prompt is encoded again.
            root = new JSONObject();
        }
        // Entries are keyed by prompt id, and each holds the text key and the embedding array.
        JSONObject existing = root.optJSONObject("entries");
        if (existing == null) existing = new JSONObject();
        JSONObject entries = existing;

        SharedPreferences cache = context.getSharedPreferences("clip_state", Context.MODE_PRIVATE);
        // counts started embedding runs; it is cleared only when a run completes
        String attemptsKey = "embed_attempts_" + bank.version;
        boolean locked = false;
        long embedStart = 0;
        TextEncoder encoder = null;
        try {
            for (PhotoPrompt prompt : bank.prompts) {
                // Prompts with no texts are left out of the result entirely.
                if (prompt.texts.isEmpty()) continue;
                // Texts are joined with newlines, so ["a cat","a dog"] hashes "a cat\na dog".
                // Changing any text or their order changes the key and forces a fresh encoding.
                String key = sha1Hex(String.join("\n", prompt.texts));
                JSONObject cached = entries.optJSONObject(prompt.id);
                if (cached != null && key.equals(cached.optString("key")) && cached.optJSONArray("embedding") != null) {
                    JSONArray embedding = cached.getJSONArray("embedding");
                    prompt.embedding = new float[embedding.length()];
                    for (int i = 0; i < prompt.embedding.length; i++) prompt.embedding[i] = (float) embedding.getDouble(i);
                } else {
                    // The text encoder is created only at the first cache miss. A bank that is
                    // fully cached therefore never loads it and never touches the attempt counter.
                    if (encoder == null) {
                        int attempts = cache.getInt(attemptsKey, 0);
                        // Two runs that started but never cleared the counter stop embedding for
                        // this version, and the method returns an empty list.
                        if (attempts >= 2) {
                            CrashReporter.logField("bank_fallback", "reason", "embedding interrupted " + attempts + " times, ver=" + bank.version);
                            locked = true;
                            break;
                        }
                        // commit writes synchronously, so the increment is already stored if the
                        // process dies during encoding.
                        cache.edit().putInt(attemptsKey, attempts + 1).commit();
                        embedStart = System.currentTimeMillis();
                        CrashReporter.setStage("text_model");
                        CrashReporter.logEvent("embed_start", new JSONObject().put("ver", bank.version)
                                .put("attempt", attempts + 1).put("cached", out.size()).put("bank", bank.prompts.size()));
                        encoder = TextEncoder.create(context);
                        if (encoder == null) {
                            CrashReporter.logField("bank_fallback", "reason", "text encoder unavailable");
                            locked = true;
                            break;
                        }
                        CrashReporter.setStage("embedding");
                    }
                    prompt.embedding = encoder.encodeTexts(prompt.texts);
                    // When the encoder returns null, the prompt is neither cached nor added to the
                    // result.
                    if (prompt.embedding == null) continue;
                    JSONArray embedding = new JSONArray();
                    for (float v : prompt.embedding) embedding.put(v);
                    entries.put(prompt.id, new JSONObject().put("key", key).put("embedding", embedding));
                    // the cache is saved after every prompt; a failed write is ignored
                    try {
                        // Saving after each prompt keeps finished embeddings if a later prompt
                        // interrupts the run.
                        saveBankCache(context, new JSONObject().put("ver", bank.version).put("entries", entries));
                    } catch (Exception ignored) {
                    }
                }
                normalize(prompt.embedding);
                out.add(prompt);
            }
            // The counter is cleared only when the loop ends without a lock-out. embed_done is
            // logged only if the encoder was actually started.
            if (!locked) {
                cache.edit().remove(attemptsKey).apply();
                if (embedStart > 0) {
                    CrashReporter.logEvent("embed_done", new JSONObject().put("ver", bank.version).put("entries", out.size()).put("ms", System.currentTimeMillis() - embedStart));
                }
            }
        } catch (Throwable e) {
            try {
                CrashReporter.logField("bank_fallback", "reason", String.valueOf(e));
            } finally {
                if (encoder != null) encoder.close();
            }
            return new ArrayList<>();
        }
        if (encoder != null) encoder.close();
        return locked ? new ArrayList<>() : out;
    }

    /**
     * Returns null after logging whenever the config, prompts or model cannot be loaded; it does
     * not throw.
     */
    public static ClipClassifier load(Context context) {
        try {
            byte[] modelConfig = readClipAsset(context, "model.json");
            if (modelConfig == null) return null;
            JSONObject config = new JSONObject(new String(modelConfig, StandardCharsets.UTF_8));
            String modelFile = config.optString("model_file", "image_encoder.onnx");

            PhotoPromptRepo bank = PhotoPromptRepo.open(context, readPhotofixConfig(context));
            ArrayList<PhotoPrompt> prompts;
            // Shares the class lock with clearPendingWarmup, so the two never run embedBank or
            // write its cache at the same time.
            synchronized (ClipClassifier.class) {
                prompts = bank.prompts == null ? loadPrompts(context) : embedBank(context, bank);
            }
            // A configured bank that produced no prompts is replaced by the default repo and the
            // bundled prompts.json. promptBank, and with it the default threshold, then comes from
            // that default repo.
            if (prompts.isEmpty() && bank.prompts != null) {
                // fall back to the bundled prompt bank
                bank = PhotoPromptRepo.open(context, null);
                prompts = loadPrompts(context);
            }
            if (prompts.isEmpty()) {
                CrashReporter.logField("load_failed", "error", "prompt bank is empty");
                return null;
            }
            CrashReporter.setStage("image_model");
            File modelPath = resolveModelFile(context, modelFile);
            if (modelPath == null) {
                CrashReporter.logField("load_failed", "error", modelFile + " not found or not extracted");
                return null;
            }

            OrtEnvironment environment = OrtEnvironment.getEnvironment();
            // The options are closed when this block ends; the session that was created keeps
            // running.
            try (OrtSession.SessionOptions options = new OrtSession.SessionOptions()) {
                // leaves one core free, using at most four
                options.setIntraOpNumThreads(Math.max(1, Math.min(4, Runtime.getRuntime().availableProcessors() - 1)));
                options.setOptimizationLevel(OrtSession.SessionOptions.OptLevel.ALL_OPT);

                String absolutePath = modelPath.getAbsolutePath();
                Objects.requireNonNull(absolutePath, "model path must not be null");
                OrtSession session = environment.createSession(absolutePath, options);
                return new ClipClassifier(environment, session, config, bank, prompts);
            }
        } catch (Throwable e) {
            CrashReporter.logField("load_failed", "error", String.valueOf(e));
            return null;
        }
    }

    // extracts the model asset into no-backup storage, keyed by the package's last update time
    public static File resolveModelFile(Context context, String modelFile) {
        File copy = new File(new File(context.getFilesDir(), "clip"), modelFile);
        if (copy.exists()) return copy;
        // A failed package lookup leaves version at 0, so the file name becomes "0_" followed by
        // the model name.
        long version = 0;
        try {
            version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).lastUpdateTime;
        } catch (Exception ignored) {
        }
        File dir = new File(context.getNoBackupFilesDir(), "clip_models");
        // For example, an update time of 12345 gives "12345_image_encoder.onnx", so each app
        // update extracts the model again.
        File extracted = new File(dir, version + "_" + modelFile);
        // A zero-length file is treated as missing and extracted again.
        if (extracted.exists() && extracted.length() > 0) return extracted;
        dir.mkdirs();
        File[] old = dir.listFiles();
        // Removes older extractions of the same model name and any leftover .part files before
        // copying.
        if (old != null) for (File f : old) {
            if (f.getName().endsWith("_" + modelFile) || f.getName().endsWith(".part")) {
                f.delete();
            }
        }
        // copy into a .part file first so an interrupted copy is never taken for the model
        File part = new File(dir, extracted.getName() + ".part");
        try (InputStream in = context.getAssets().open("clip/" + modelFile);
             FileOutputStream out = new FileOutputStream(part)) {
            byte[] buffer = new byte[1 << 16];
            for (int n; (n = in.read(buffer)) != -1; ) out.write(buffer, 0, n);
        } catch (IOException e) {
            part.delete();
            return null;
        }
        // The model name appears only once the rename succeeds. A failed rename removes the
        // partial file and returns null.
        if (!part.renameTo(extracted)) {
            part.delete();
            return null;
        }
        return extracted;
    }

    /**
     * Scales the vector in place to unit length. For example, [3, 4] becomes [0.6, 0.8], and an
     * all-zero vector is left as it is.
     */
    public static void normalize(float[] vector) {
        double sum = 0;
        // Each square is computed in float and only the running sum is kept in double.
        for (float v : vector) sum += v * v;
        float norm = (float) Math.sqrt(sum);
        if (norm > 0) {
            for (int i = 0; i < vector.length; i++) vector[i] /= norm;
        }
    }

    // a sibling_ok prompt is classified as its parent; the parent's result is reported under the prompt's id
    public final CaptionStyle classify(String forcedPrompt, float[] embedding) {
        PhotoPrompt forced = findPrompt(forcedPrompt);
        // Applies only when the parent is itself in the list. The recursive call forces the
        // parent, so a chain of sibling_ok prompts climbs further.
        if (forced != null && forced.siblingOk && forced.parent != null && findPrompt(forced.parent) != null) {
            CaptionStyle style = classify(forced.parent, embedding);
            // The id is swapped only when the parent won; any other winner is returned unchanged.
            if (forced.parent.equals(style.fontFamily)) style.fontFamily = forcedPrompt;
            return style;
        }
        List<PhotoPrompt> prompts = this.prompts;
        int count = prompts.size();
        String forcedParent = forced == null ? null : forced.parent;

        float[] logits = new float[count];
        boolean[] excluded = new boolean[count];
        float max = -Float.MAX_VALUE;
        for (int i = 0; i < count; i++) {
            PhotoPrompt prompt = prompts.get(i);
            // the forced prompt's parent does not compete
            if (forcedParent != null && forcedParent.equals(prompt.id)) {
                excluded[i] = true;
                continue;
            }
            float dot = 0;
            float[] e = prompt.embedding;
            // When the two vectors differ in length, only the shared leading dimensions are
            // compared.
            int n = Math.min(embedding.length, e.length);
            for (int d = 0; d < n; d++) dot += embedding[d] * e[d];
            // Both vectors have unit length, so a cosine of 0.3 with the default scale of 100
            // gives a logit of 30.
            logits[i] = dot * logitScale;
            if (logits[i] > max) max = logits[i];
        }
        float sum = 0;
        for (int i = 0; i < count; i++) {
            // Subtracting the maximum keeps exp from overflowing, and the logits array is reused
            // to hold the exponentials. For example, logits 20 and 18 become 1 and 0.135, giving
            // probabilities 0.881 and 0.119.
            if (!excluded[i]) sum += logits[i] = (float) Math.exp(logits[i] - max);
        }
        float[] probs = new float[count];
        for (int i = 0; i < count; i++) {
            if (!excluded[i]) probs[i] = logits[i] / sum;
        }

        // the forced prompt also collects the probabilities of its children
        float[] aggregated = probs.clone();
        if (forced != null) {
            int forcedIndex = prompts.indexOf(forced);
            for (int i = 0; i < count; i++) {
                PhotoPrompt parent = prompts.get(i);
                if (!excluded[i] && i != forcedIndex && forced.id.equals(parent.parent)) {
                    aggregated[forcedIndex] += probs[i];
                }
            }
        }
        CaptionStyle style = new CaptionStyle();
        style.text = "";
        int topFamily = -1;
        for (int i = 0; i < count; i++) {
            if (excluded[i]) continue;
            PhotoPrompt prompt = prompts.get(i);
            // Children of the forced prompt cannot win here, because their share is already
            // counted in the forced prompt's aggregate.
            if (forced != null && forced.id.equals(prompt.parent)) continue;
            // Only a strictly higher score replaces the leader, so on a tie the earlier prompt in
            // the list wins.
            if (topFamily < 0 || aggregated[i] > aggregated[topFamily]) topFamily = i;
        }
        if (topFamily >= 0) {
            style.fontFamily = prompts.get(topFamily).id;
            float topScore = aggregated[topFamily];
        }

        if (forced != null) {
            // size holds the forced prompt's aggregated probability, from 0 to 1. It stays unset
            // when no prompt is forced.
            style.size = aggregated[prompts.indexOf(forced)];
            float[] ref = forced.embedding;
            int n = Math.min(embedding.length, ref.length);
            for (int i = 0; i < n; i++) {
                float imageValue = embedding[i];
                float refValue = ref[i];
            }
        }

        // the three best prompts with their percentages
        int cap = forced == null ? -1 : prompts.indexOf(forced);
        StringBuilder top = new StringBuilder();
        boolean[] taken = new boolean[count];
        for (int rank = 0; rank < 3; rank++) {
            int best = -1;
            for (int i = 0; i < count; i++) {
                float v = i == cap ? aggregated[i] : probs[i];
                if (excluded[i] || taken[i]) continue;
                if (best < 0 || v > (best == cap ? aggregated[best] : probs[best])) best = i;
            }
            // Fewer than three prompts that can compete give a shorter ranking.
            if (best < 0) break;
            taken[best] = true;
            if (top.length() > 0) top.append(" | ");
            top.append(prompts.get(best).id).append(' ').append(Math.round((best == cap ? aggregated[best] : probs[best]) * 100)).append('%');
        }
        style.text = top.toString();
        return style;
    }

    public final float thresholdOf(String id) {
        PhotoPrompt prompt = findPrompt(id);
        // An unknown id or a NaN threshold falls back to the bank's default threshold.
        return prompt == null || Float.isNaN(prompt.threshold) ? promptBank.defaultThreshold : prompt.threshold;
    }

    /**
     * Searches the list in order and returns the first prompt with the id, so with duplicate ids
     * the later ones are never found.
     */
    public final PhotoPrompt findPrompt(String id) {
        if (id == null) return null;
        for (PhotoPrompt prompt : prompts) {
            if (id.equals(prompt.id)) return prompt;
        }
        return null;
    }

    public final float[] encodeImage(Bitmap image) throws Exception {
        Bitmap prepared = null;
        // Squash stretches the whole image to a square and does not keep its aspect ratio.
        if (squash) {
            prepared = Bitmap.createScaledBitmap(image, inputSize, inputSize, true);
        } else {
            int w = image.getWidth(), h = image.getHeight();
            int side = Math.min(w, h);
            // Crops the largest centred square. For example, 400x300 takes a 300x300 square
            // starting at x 50, y 0.
            Bitmap crop = side == w && side == h ? image : Bitmap.createBitmap(image, (w - side) / 2, (h - side) / 2, side, side);
            prepared = Bitmap.createScaledBitmap(crop, inputSize, inputSize, true);
            // The crop is recycled only if it is neither the caller's bitmap nor the scaled
            // result, which can be the same object.
            if (crop != image && crop != prepared) crop.recycle();
        }
        int[] pixels = new int[inputSize * inputSize];
        prepared.getPixels(pixels, 0, inputSize, 0, 0, inputSize, inputSize);
        // The caller's own bitmap is never recycled here.
        if (prepared != image) prepared.recycle();

        // planar RGB, normalized with the model's mean and std
        int plane = inputSize * inputSize;
        for (int i = 0; i < plane; i++) {
            int p = pixels[i];
            // Pixels are packed ARGB and alpha is ignored. With the default mean and std, a red
            // value of 255 becomes 1.0.
            inputBuffer[i] = (((p >> 16) & 0xFF) / 255f - mean[0]) / std[0];
            inputBuffer[plane + i] = (((p >> 8) & 0xFF) / 255f - mean[1]) / std[1];
            inputBuffer[2 * plane + i] = ((p & 0xFF) / 255f - mean[2]) / std[2];
        }
        // Moves the view back to position 0 so the tensor reads the whole buffer.
        inputView.rewind();
        long[] shape = {1, 3, inputSize, inputSize};
        try (OnnxTensor tensor = OnnxTensor.createTensor(environment, inputView, shape);
             OrtSession.Result result = session.run(Collections.singletonMap(inputName, tensor))) {
            // Expects the first output to be a float matrix of shape [1][D] and takes its single
            // row. It is scaled to unit length, matching the prompt embeddings.
            float[][] output = (float[][]) ((OnnxTensor) result.get(0)).getValue();
            float[] embedding = output[0];
            normalize(embedding);
            return embedding;
        }
    }

    @Override
    public void close() {
        try {
            session.close();
        } catch (Exception e) {
        }
    }
}
