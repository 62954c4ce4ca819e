/*
 * Shapes analytics parameter maps: one helper drops the external ID entry before logging, the
 * other packs a whole map into a single JSON-string entry.
 */
package com.vk.push.core.analytics;

import java.util.Map;

import org.json.JSONObject;

import kotlin.Pair;
import kotlin.collections.MapsKt;
import kotlin.jvm.internal.Intrinsics;

public final class AnalyticsParamsKt {
    private static final String EXP_KEY = "exp";
    private static final String EXTERNAL_ID_KEY = "external_id";

    public static final Map<String, String> desensitizingLog(Map<String, String> map) {
        Intrinsics.checkNotNullParameter(map, "<this>");
        // Without that key, the input map itself is returned rather than a copy.
        if (!map.containsKey(EXTERNAL_ID_KEY)) {
            return map;
        }
        Map mutableMap = MapsKt.toMutableMap(map);
        mutableMap.remove(EXTERNAL_ID_KEY);
        int size = mutableMap.size();
        // The copy is narrowed to fit its size: no entries left gives an empty map, one gives a
        // singleton map, more returns the mutable copy.
        if (size != 0) {
            if (size != 1) {
                return mutableMap;
            }
            return MapsKt.toSingletonMap(mutableMap);
        }
        return MapsKt.emptyMap();
    }

    public static final Map<String, String> toAnalyticsParams(Map<String, String> map) {
        Intrinsics.checkNotNullParameter(map, "<this>");
        if (map.isEmpty()) {
            return MapsKt.emptyMap();
        }
        // For example, {a=1} becomes {exp={"a":"1"}}.
        return MapsKt.mapOf(new Pair(EXP_KEY, new JSONObject(map).toString()));
    }
}
