/*
 * Turns free-form "key: value" text lines into labelled, weighted options. Each line is trimmed
 * and stripped of leading symbols. Lines starting with a check mark go to doneItems, and lines not
 * matching the key-value pattern go to unparsedLines. Of the rest, a price entry is kept alone in
 * priceItem, with the last one winning, and entries with long values are kept in input order. The
 * remaining entries are sorted with MultiComparator before being placed in items.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class RankedItemParser {
    /**
     * The key is a lazy run of characters other than digits, ':' and '='; the value starts at the
     * first digit, and one trailing period is dropped. For example, "Рейтинг: 4.8." gives key
     * "Рейтинг" and value "4.8".
     */
    public static final Pattern linePattern =
            Pattern.compile("^([^\\d:=]+?)\\s*[:=]?\\s*(\\d.*?)\\.?$");

    /**
     * Each row is matched as a substring of the lowercased key, and the first matching row wins,
     * so row order decides ties; both spellings of "надёжн" map to one label.
     */
    public static final String[][] keyAliases = {
            {"длина",        "Маршрут"},
            {"надёжн",       "Надёжность"},
            {"надежн",       "Надёжность"},
            {"подача по прямой", "Подача"},
            {"стоимость подачи", "Цена подачи"},
            {"цена подачи",  "Цена подачи"},
            {"компенс",      "Компенсация"},
            {"откат",        "Откат"},
            {"рейтинг",      "Рейтинг"},
            {"списан",       "Списание"},
    };

    /**
     * Parallel to keyAliases by index, so both arrays must keep the same length and order.
     */
    public static final int[] keyWeights = {
            0, 1, 1, 2, 3, 3, 4, 5, 6, 7
    };

    public final ArrayList<LabeledOption> items = new ArrayList<>();
    public final ArrayList<LabeledOption> deferredItems = new ArrayList<>();
    public LabeledOption priceItem = null;
    public final ArrayList unparsedLines = new ArrayList();
    public final ArrayList doneItems = new ArrayList();

    public static int weightOf(String key) {
        String lowKey = key.toLowerCase(Locale.ROOT);
        for (int i = 0; i < keyAliases.length; i++) {
            if (lowKey.contains(keyAliases[i][0])) return keyWeights[i];
        }
        // A key matching no alias gets 50, above every listed weight.
        return 50;
    }

    public static RankedItemParser parse(ArrayList<String> lines) {
        RankedItemParser result = new RankedItemParser();
        ArrayList<LabeledOption> regularList = new ArrayList<LabeledOption>();

        for (String line : lines) {
            if (line == null) continue;
            String raw = line.trim();
            if (raw.isEmpty()) continue;

            String stripped = stripLeadingSymbols(raw);
            if (stripped.isEmpty()) continue;

            // Check marks are tested on the raw line because stripLeadingSymbols would already
            // have removed them.
            if (raw.startsWith("\u2705")
                    || raw.startsWith("\u2714")
                    || raw.startsWith("\u2611")) {
                result.doneItems.add(stripped);
                continue;
            }

            Matcher matcher = linePattern.matcher(stripped);
            // A key shorter than 3 characters after trimming sends the line to unparsedLines even
            // when the pattern matches.
            if (!matcher.matches() || matcher.group(1).trim().length() < 3) {
                result.unparsedLines.add(stripped);
                continue;
            }

            String key = matcher.group(1).trim();
            String value = matcher.group(2).trim();
            String lowKey = key.toLowerCase(Locale.ROOT);

            // A price key names a cost or sum, but not the pickup itself
            boolean isPrice = !lowKey.contains("подач")
                    && (lowKey.contains("стоимост")
                    || lowKey.contains("цена")
                    || lowKey.contains("сумма"));
            // A non-price value longer than 12 characters is deferred rather than sorted:
            // "Маршрут: 12 км через центр" goes to deferredItems.
            boolean isLong = !isPrice && value.length() > 12;

            String displayKey;
            if (isPrice) {
                displayKey = key.isEmpty() ? key
                        : key.substring(0, 1).toUpperCase(Locale.ROOT) + key.substring(1);
            } else {
                String foundKey = null;
                for (String[] alias : keyAliases) {
                    if (lowKey.contains(alias[0])) {
                        foundKey = alias[1];
                        break;
                    }
                }
                if (foundKey == null) {
                    foundKey = key.trim();
                    if (!foundKey.isEmpty()) {
                        foundKey = foundKey.substring(0, 1).toUpperCase(Locale.ROOT)
                                + foundKey.substring(1);
                    }
                }
                displayKey = foundKey;
            }

            // The weight comes from the original key, not the display label.
            LabeledOption item = new LabeledOption(weightOf(key), displayKey, value, isPrice, isLong);
            if (isPrice) {
                result.priceItem = item;
            } else if (isLong) {
                result.deferredItems.add(item);
            } else {
                regularList.add(item);
            }
        }

        Collections.sort(regularList, new MultiComparator(23));
        result.items.addAll(regularList);
        return result;
    }

    /**
     * Skips whole code points, so surrogate-pair symbols are dropped intact, until a letter,
     * digit, '(', '+', '"' or '«' is reached; "• — Откат 5" becomes "Откат 5".
     */
    public static String stripLeadingSymbols(String value) {
        int i = 0;
        while (i < value.length()) {
            int codePoint = Character.codePointAt(value, i);
            if (Character.isLetterOrDigit(codePoint)
                    || codePoint == '('
                    || codePoint == '+'
                    || codePoint == '\"'
                    || codePoint == '\u00AB') {
                break;
            }
            i += Character.charCount(codePoint);
        }
        return value.substring(i).trim();
    }
}
