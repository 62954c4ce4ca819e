/*
 * Turns an exp map into a single-entry map whose "exp" value is the map's JSON text, removing
 * entries until that text is at most 512 characters. Entries are dropped in the iteration order of
 * the map passed in.
 */
package ru.rustore.sdk.pushclient.analytics;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

import kotlin.Pair;
import kotlin.jvm.internal.Intrinsics;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;

public final class ExpTrimmer {
    // Drops entries from the front until the serialized map fits into 512 characters.
    public static final Map boundExp(Map map) {
        try {
            String str;
            // Works on a LinkedHashMap copy, so the caller's map is untouched and removal follows
            // a fixed order.
            LinkedHashMap linkedHashMap = new LinkedHashMap(map);
            // If the input is empty or every entry has to go, the loop ends and an empty map is
            // returned.
            while (!linkedHashMap.isEmpty()) {
                JSONObject jSONObject = new JSONObject();
                for (Map.Entry entry : (Set<Map.Entry>) linkedHashMap.entrySet()) {
                    String str2 = (String) entry.getKey();
                    String str3 = (String) entry.getValue();
                    jSONObject.put(str2, str3);
                }
                str = jSONObject.toString();
                Intrinsics.checkNotNullExpressionValue(str, "JSONObject().apply {\n   …e) }\n        }.toString()");
                if (str.length() <= 512) {

                    return MapsKt.mapOf(new Pair("exp", str));

                }

                Set keys = linkedHashMap.keySet();
                Intrinsics.checkNotNullExpressionValue(keys, "boundedExp.keys");
                // Example: three entries that serialize to 600 characters lose the first one, and
                // the JSON is rebuilt and measured again.
                linkedHashMap.remove(CollectionsKt.first(keys));

            }

            return MapsKt.emptyMap();
        } catch (Throwable th) {
            // The caught throwable propagates as is, not wrapped in a RuntimeException.
            throw sneakyThrow(th);
        }
    }

    // Rethrows checked exceptions without declaring them.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable th) throws T {
        throw (T) th;
    }
}
