package unnamed;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Pattern;

/**
 * The CLIP BPE vocabulary of TextEncoder: the merges file ("#version" line, then one "a b" merge a
 * line) gives the byte symbols, their word-end forms, the merged symbols and the two special
 * tokens, numbered in that order.
 */
public final class Tokenizer {
    private static final int MAX_MERGES = 49152 - 256 - 2;

    public final HashMap<Integer, String> byteEncoder = new HashMap<>();
    public final HashMap<String, Integer> encoder = new HashMap<>();
    public final HashMap<String, Integer> bpeRanks = new HashMap<>();
    public final HashMap<String, String> cache = new HashMap<>();
    public final Pattern tokenPattern = Pattern.compile(
            "<\\|startoftext\\|>|<\\|endoftext\\|>|'s|'t|'re|'ve|'m|'ll|'d|[\\p{L}]+|[\\p{N}]|[^\\s\\p{L}\\p{N}]+",
            Pattern.CASE_INSENSITIVE);
    public final int startToken;
    public final int endToken;

    public Tokenizer(InputStream vocab) throws IOException {
        BufferedReader reader = new BufferedReader(new InputStreamReader(vocab, StandardCharsets.UTF_8));
        List<String> merges = new ArrayList<>();
        reader.readLine();
        for (String line; merges.size() < MAX_MERGES && (line = reader.readLine()) != null; ) {
            if (!line.trim().isEmpty()) merges.add(line.trim());
        }
        // printable bytes keep their own character, the others are mapped past 255
        int extra = 0;
        for (int b = 0; b < 256; b++) {
            boolean printable = (b >= '!' && b <= '~') || (b >= 0xA1 && b <= 0xAC) || (b >= 0xAE && b <= 0xFF);
            byteEncoder.put(b, new String(Character.toChars(printable ? b : 256 + extra++)));
        }
        List<String> vocabulary = new ArrayList<>();
        for (int b = 0; b < 256; b++) vocabulary.add(byteEncoder.get(b));
        for (int b = 0; b < 256; b++) vocabulary.add(byteEncoder.get(b) + "</w>");
        for (int i = 0; i < merges.size(); i++) {
            vocabulary.add(merges.get(i).replace(" ", ""));
            bpeRanks.put(merges.get(i), i);
        }
        vocabulary.add("<|startoftext|>");
        vocabulary.add("<|endoftext|>");
        for (int i = 0; i < vocabulary.size(); i++) encoder.put(vocabulary.get(i), i);
        startToken = encoder.get("<|startoftext|>");
        endToken = encoder.get("<|endoftext|>");
    }
}
