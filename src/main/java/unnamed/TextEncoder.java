/*
 * Loads a text encoder from a bundled vocabulary and a model file and turns prompts into one
 * embedding. create builds the Tokenizer first, then resolves the model and opens an ONNX Runtime
 * session; any failure yields null instead of an exception. encodeTexts runs each prompt through
 * tokenize, which applies the byte mapping and encodeBpe. It then feeds the 77 ids to the session
 * and folds the normalized outputs together. The tokenizer's cache is shared by every call and is
 * filled by each new byte-mapped word.
 */
package unnamed;

import ai.onnxruntime.OnnxTensor;
import ai.onnxruntime.OrtEnvironment;
import ai.onnxruntime.OrtSession;

import android.content.Context;

import java.io.Closeable;
import java.io.File;
import java.io.InputStream;
import java.nio.LongBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Runs the CLIP text encoder ({@code text_encoder.onnx}) and turns text prompts into
 * L2-normalized embeddings, tokenizing them with the bundled BPE vocabulary
 * ({@code bpe_simple_vocab_16e6.txt}).
 */
public final class TextEncoder implements Closeable {

    private static final String MODEL_FILE_NAME = "text_encoder.onnx";
    private static final String VOCAB_FILE_NAME = "bpe_simple_vocab_16e6.txt";
    private static final int MAX_TOKEN_LENGTH = 77;

    public final OrtEnvironment environment;
    public final OrtSession session;
    public final String inputName;
    public final Tokenizer tokenizer;
    public File modelFile;

    public TextEncoder(
            final OrtEnvironment environment, final OrtSession session, final Tokenizer tokenizer) {
        this.environment = environment;
        this.session = session;
        this.tokenizer = tokenizer;
        // Only the first input name is kept, and encodeTexts feeds the token ids to that input.
        this.inputName = session.getInputNames().iterator().next();
    }

    /**
     * Attempts to load the text encoder and its vocab. Returns {@code null} when either
     * {@code text_encoder.onnx} or {@code bpe_simple_vocab_16e6.txt} isn't available, or when
     * loading fails.
     */
    public static TextEncoder create(final Context context) {
        try {
            final InputStream vocabStream =
                    ClipClassifier.openClipAsset(context, VOCAB_FILE_NAME);
            if (vocabStream == null) {
                return null;
            }
            final Tokenizer tokenizer;
            try (InputStream stream = vocabStream) {
                tokenizer = new Tokenizer(stream);
            }

            final File modelFile =
                    ClipClassifier.resolveModelFile(context, MODEL_FILE_NAME);
            if (modelFile == null) {
                return null;
            }

            final OrtEnvironment environment = OrtEnvironment.getEnvironment();
            final OrtSession.SessionOptions options = new OrtSession.SessionOptions();
            final OrtSession session;
            try {
            // Uses one core fewer than the device has, capped at 4 and never below 1: 8 cores give
            // 4, 3 cores give 2, and 1 core gives max(1, 0) = 1.
            final int threads =
                    Math.max(
                            1,
                            Math.min(
                                    4,
                                    Runtime.getRuntime().availableProcessors() - 1));
            options.setIntraOpNumThreads(threads);

            System.currentTimeMillis();
            final String modelPath = modelFile.getAbsolutePath();
            Objects.requireNonNull(modelPath, "model path must not be null");
            session = environment.createSession(modelPath, options);
            } finally {
                options.close();
            }
            System.currentTimeMillis();
            tokenizer.toString();

            final TextEncoder encoder = new TextEncoder(environment, session, tokenizer);
            final File externalFile =
                    new File(context.getNoBackupFilesDir(), "clip_models");
            // Only a model file inside the app's own model directory is deleted on close.
            encoder.modelFile = externalFile.equals(modelFile.getParentFile()) ? modelFile : null;
            return encoder;
        } catch (final Throwable error) {
            return null;
        }
    }

    /**
     * Embeds every non-blank prompt, sums the normalized embeddings and returns the
     * L2-normalized result, or {@code null} when there is no non-blank prompt.
     */
    public final float[] encodeTexts(final List prompts) throws Exception {
        float[] average = null;
        for (Object promptObject : prompts) {
            final String prompt = (String) promptObject;
            if (prompt == null || prompt.trim().isEmpty()) {
                continue;
            }
            final long[] tokenIds = tokenize(prompt);
            final LongBuffer inputBuffer = LongBuffer.wrap(tokenIds);
            final float[] values;
            // The tensor has shape [1, 77]: one batch row holding the padded ids from tokenize.
            try (OnnxTensor input =
                    OnnxTensor.createTensor(environment, inputBuffer, new long[] {1, tokenIds.length})) {
                try (OrtSession.Result result =
                        session.run(Collections.singletonMap(inputName, input))) {
                    // Only row 0 of the first output is taken. It is normalized before summing so
                    // that each prompt weighs the same.
                    values = ((float[][]) ((OnnxTensor) result.get(0)).getValue())[0];
                    l2Normalize(values);
                }
            }
            // The first prompt's array becomes the accumulator itself; later arrays are added to
            // it element by element, indexed by its length.
            if (average == null) {
                average = values;
            } else {
                for (int i = 0; i < average.length; i++) {
                    average[i] += values[i];
                }
            }
        }
        if (average == null) {
            return null;
        }
        // Renormalizing the sum gives the direction of the mean: unit vectors [1, 0] and [0, 1]
        // sum to [1, 1] and become about [0.707, 0.707].
        l2Normalize(average);
        return average;
    }

    /**
     * Divides in place by the Euclidean norm, so [3, 4] has norm 5 and becomes [0.6, 0.8]. An
     * all-zero array has norm 0 and is left unchanged.
     */
    public static void l2Normalize(final float[] values) {
        double sumOfSquares = 0.0;
        for (float value : values) {
            sumOfSquares += value * value;
        }
        final float norm = (float) Math.sqrt(sumOfSquares);
        if (norm > 0f) {
            for (int i = 0; i < values.length; i++) {
                values[i] /= norm;
            }
        }
    }

    @Override
    public final void close() {
        // Errors from closing the session are swallowed so the owned model file is still deleted;
        // the result of delete is not checked.
        try {
            session.close();
        } catch (final Exception exception) {
            // ignore closing errors
        }

        final File modelFile = this.modelFile;
        if (modelFile != null) {
            modelFile.delete();
        }
    }

    /**
     * Turns a prompt into {@value #MAX_TOKEN_LENGTH} token ids: the start token, the BPE ids of the
     * normalized text and the end token, truncated to fit and zero-padded.
     */
    private long[] tokenize(final String text) {
        final Tokenizer tokenizer = this.tokenizer;
        final int eotToken = tokenizer.endToken;
        // Trimming, collapsing runs of whitespace to one space and lower-casing with Locale.ROOT
        // make prompts that differ only in case or spacing produce the same ids.
        final String normalized =
                text.trim().replaceAll("\\s+", " ").toLowerCase(Locale.ROOT);

        final ArrayList bpeIds = new ArrayList();
        final Matcher matcher = ((Pattern) tokenizer.tokenPattern).matcher(normalized);
        while (matcher.find()) {
            final String token = matcher.group();
            final StringBuilder mapped = new StringBuilder();
            final byte[] utf8Bytes = token.getBytes(StandardCharsets.UTF_8);
            // Each UTF-8 byte is masked with 0xFF so that negative Java bytes become keys 0 to 255
            // for the byte encoder. This gives one mapped character per byte.
            for (byte utf8Byte : utf8Bytes) {
                mapped.append(
                        (String) ((HashMap) tokenizer.byteEncoder).get(Integer.valueOf(utf8Byte & 0xFF)));
            }
            final String bpeWord = encodeBpe(mapped.toString());
            for (String part : bpeWord.split(" ")) {
                final Integer id = (Integer) ((HashMap) tokenizer.encoder).get(part);
                // Subwords missing from the vocabulary are dropped without a placeholder.
                if (id != null) {
                    bpeIds.add(id);
                }
            }
        }

        // Slots after the end token keep the array's default of 0.
        final long[] tokens = new long[MAX_TOKEN_LENGTH];
        final ArrayList ids = new ArrayList();
        ids.add(Integer.valueOf(tokenizer.startToken));
        ids.addAll(bpeIds);
        ids.add(Integer.valueOf(eotToken));
        // With 80 BPE ids the list has 82 entries. The first 77 are kept and slot 76 is
        // overwritten with the end token, so the truncated sequence still ends with it.
        if (ids.size() > MAX_TOKEN_LENGTH) {
            final ArrayList truncated = new ArrayList(ids.subList(0, MAX_TOKEN_LENGTH));
            truncated.set(MAX_TOKEN_LENGTH - 1, Integer.valueOf(eotToken));
            for (int i = 0; i < truncated.size(); i++) {
                tokens[i] = ((Integer) truncated.get(i)).intValue();
            }
        } else {
            for (int i = 0; i < ids.size(); i++) {
                tokens[i] = ((Integer) ids.get(i)).intValue();
            }
        }
        return tokens;
    }

    /**
     * Applies the BPE merges to one byte-mapped word and returns its space-separated subwords,
     * caching the result.
     */
    private String encodeBpe(final String token) {
        final HashMap cache = (HashMap) tokenizer.cache;
        final Object cachedWord = cache.get(token);
        if (cachedWord != null) {
            return (String) cachedWord;
        }

        final ArrayList word = new ArrayList();
        final int[] codePoints = token.codePoints().toArray();
        for (int i = 0; i < codePoints.length; i++) {
            String character = new String(Character.toChars(codePoints[i]));
            // The end-of-word marker is glued to the last character, so merges can tell a
            // word-final symbol from the same symbol inside a word.
            if (i == codePoints.length - 1) {
                character += "</w>";
            }
            word.add(character);
        }
        // A one-character word has no pairs to merge and is cached and returned as is.
        if (word.size() == 1) {
            cache.put(token, word.get(0));
            return (String) word.get(0);
        }

        final HashMap bpeRanks = (HashMap) tokenizer.bpeRanks;
        while (true) {
            int bestRank = Integer.MAX_VALUE;
            String first = null;
            String second = null;
            // Finds the adjacent pair with the lowest rank. The strict comparison keeps the
            // leftmost pair when ranks tie, and finding no ranked pair ends the loop.
            for (int i = 0; i < word.size() - 1; i++) {
                final String pair = word.get(i) + " " + word.get(i + 1);
                final Integer rank = (Integer) bpeRanks.get(pair);
                if (rank != null && rank.intValue() < bestRank) {
                    bestRank = rank.intValue();
                    first = (String) word.get(i);
                    second = (String) word.get(i + 1);
                }
            }
            if (first == null) {
                break;
            }

            final ArrayList merged = new ArrayList();
            int index = 0;
            // Rebuilds the word left to right, merging every non-overlapping occurrence of the
            // chosen pair: with "a b" chosen, [a, b, a, b, c</w>] becomes [ab, ab, c</w>].
            while (index < word.size()) {
                int matchIndex = -1;
                for (int j = index; j < word.size(); j++) {
                    if (((String) word.get(j)).equals(first)) {
                        matchIndex = j;
                        break;
                    }
                }
                if (matchIndex < 0) {
                    merged.addAll(word.subList(index, word.size()));
                    break;
                }
                merged.addAll(word.subList(index, matchIndex));
                index = matchIndex;
                if (((String) word.get(index)).equals(first)
                        && index < word.size() - 1
                        && ((String) word.get(index + 1)).equals(second)) {
                    merged.add(first + second);
                    index += 2;
                } else {
                    merged.add(word.get(index));
                    index++;
                }
            }
            word.clear();
            word.addAll(merged);
            // A single remaining symbol has no pairs left, so merging stops early.
            if (word.size() == 1) {
                break;
            }
        }

        final StringBuilder joined = new StringBuilder();
        for (int i = 0; i < word.size(); i++) {
            if (i > 0) {
                joined.append(' ');
            }
            joined.append((String) word.get(i));
        }
        final String encodedWord = joined.toString();
        // The cache key is the byte-mapped word, so repeated words in later prompts skip the merge
        // loop.
        cache.put(token, encodedWord);
        return encodedWord;
    }
}
