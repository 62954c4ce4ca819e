package ru.rustore.sdk.pushclient.analytics;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

import unnamed.EmptyMarker;
import unnamed.FilterPair;
import unnamed.ListSorter;
import unnamed.MapBuilders;
import unnamed.Preconditions2;

public final class ExpTrimmer {
    // Drops entries from the front until the serialized map fits into 512 characters.
    public static final Map boundExp(Map map) {
        try {
            String str;
            // Works on a copy, so the caller's map is never changed and its iteration order is
            // kept.
            LinkedHashMap linkedHashMap = new LinkedHashMap(map);
            while (!linkedHashMap.isEmpty()) {
                JSONObject jSONObject = new JSONObject();
                for (Map.Entry entry : (Set<Map.Entry>) linkedHashMap.entrySet()) {
                    String str2 = (String) entry.getKey();
                    String str3 = (String) entry.getValue();
                    jSONObject.put(str2, str3);
                }
                str = jSONObject.toString();
                Preconditions2.checkExpression(str, "JSONObject().apply {\n   …e) }\n        }.toString()");
                if (str.length() <= 512) {

                    // The result is one entry, "exp", holding the whole serialized object as a
                    // string.
                    return MapBuilders.mapOf(new FilterPair("exp", str));

                }

                Set keys = linkedHashMap.keySet();
                Preconditions2.checkExpression(keys, "boundedExp.keys");
                // Drops the first key in iteration order, then serializes again.
                linkedHashMap.remove(ListSorter.first(keys));

            }

            // Reached for an empty input, or when removing entries never brings the result within
            // the limit.
            return EmptyMarker.EMPTY;
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    // Rethrows checked exceptions without declaring them.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable th) throws T {
        throw (T) th;
    }
}
