/*
 * Holds an analytics context made of an optional externalId and a non-null map of string pairs
 * named exp, and converts it to and from JSON. Instances are never changed in place: copy builds a
 * new one and uses a bit mask to choose which fields come from the old instance. toJson writes
 * external_id only when it is set and always writes exp, and Deserializer reads that shape back.
 * validateSize bounds an exp map by its JSON size.
 */
package ru.rustore.sdk.pushclient.analytics;

import com.vk.push.core.filedatastore.JsonDeserializer;
import com.vk.push.core.filedatastore.JsonSerializer;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

import kotlin.jvm.internal.Intrinsics;
import kotlin.collections.builders.MapBuilder;
import kotlin.collections.MapsKt;

public final class ClientAnalyticsContextData implements JsonSerializer {

    /**
     * May be null, in which case toJson leaves out external_id.
     */
    public final String externalId;

    public final Map<String, String> exp;

    public ClientAnalyticsContextData(String str, Map<String, String> map) {
        Intrinsics.checkNotNullParameter(map, "exp");
        this.externalId = str;
        this.exp = map;
    }

    /**
     * Bit 1 of i keeps data.externalId and bit 2 keeps data.exp in place of the passed values; for
     * example, i = 3 returns an equal copy. A null exp left after masking throws.
     */
    public static ClientAnalyticsContextData copy(ClientAnalyticsContextData data, String externalId, Map exp, int i) {
        if ((i & 1) != 0) {
            externalId = data.externalId;
        }
        if ((i & 2) != 0) {
            exp = data.exp;
        }
        data.getClass();
        Intrinsics.checkNotNullParameter(exp, "exp");
        return new ClientAnalyticsContextData(externalId, exp);
    }

    public final boolean equals(Object obj) {

        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ClientAnalyticsContextData)) {
            return false;
        }

        ClientAnalyticsContextData data = (ClientAnalyticsContextData) obj;

        if (!Intrinsics.areEqual(this.externalId, data.externalId)) {
            return false;
        }

        if (!Intrinsics.areEqual(this.exp, data.exp)) {
            return false;
        }
        return true;
    }

    public final int hashCode() {
        String str = this.externalId;

        // Example: a null externalId and an empty exp give 0 * 31 + 0 = 0, the hash of DEFAULT.
        return this.exp.hashCode() + ((str == null ? 0 : str.hashCode()) * 31);
    }


    @Override
    public final JSONObject toJson() throws JSONException {
        JSONObject jSONObject = new JSONObject();

        String str = this.externalId;
        if (str != null) {
            jSONObject.put("external_id", str);
        }
        jSONObject.put("exp", new JSONObject(this.exp));
        return jSONObject;
    }

    public String toString() {
        return "ClientAnalyticsContextData(externalId=" + ((Object) this.externalId) + ", exp=" + this.exp + ")";
    }

    public static final ClientAnalyticsContextData DEFAULT = new ClientAnalyticsContextData(null, MapsKt.emptyMap());
    public static final Deserializer INSTANCE = new Deserializer();

    public static final class Deserializer implements JsonDeserializer {

        // Rejects exp maps whose estimated or actual JSON form exceeds 320 characters.
        public static void validateSize(Map map) {
            Intrinsics.checkNotNullParameter(map, "exp");
            long j = 0;
            for (Map.Entry entry : (Set<Map.Entry>) map.entrySet()) {
                String key = (String) entry.getKey();
                String str = (String) entry.getValue();

                String str2 = key;
                // Each entry adds its key length, its value length and 4. For example, key "a"
                // with a 316-character value gives 321, which throws before the other entries are
                // scanned.
                j += (long) str.length() + ((long) str2.length()) + 4;
                if (j > 320) {
                    throw new IllegalArgumentException("external exp JSON is too large");
                }
            }

            // The exact serialized length is checked as well, since the running estimate can come
            // out below it.
            if (new JSONObject(map).toString().length() > 320) {
                throw new IllegalArgumentException("external exp JSON is too large");
            }
        }

        @Override
        public final Object fromJson(JSONObject jSONObject) throws JSONException {
            Intrinsics.checkNotNullParameter(jSONObject, "<this>");
            String optString = jSONObject.optString("external_id");

            // optString yields an empty string for a missing key, so a missing external_id and an
            // empty one both become null.
            String str = optString.length() == 0 ? null : optString;

            Map map = null;
            JSONObject optJSONObject = jSONObject.optJSONObject("exp");
            if (optJSONObject != null) {
                MapBuilder serializerMap = new MapBuilder();
                Iterator<String> keys = optJSONObject.keys();
                Intrinsics.checkNotNullExpressionValue(keys, "json.keys()");
                while (keys.hasNext()) {
                    String next = keys.next();
                    // Keys whose JSON value is null are skipped rather than stored.
                    if (!optJSONObject.isNull(next)) {
                        serializerMap.put(next, optJSONObject.getString(next));
                    }
                }
                map = serializerMap.build();
            }

            // An absent or non-object exp falls back to an empty map, so the exp field stays
            // non-null.
            if (map == null) {

                map = MapsKt.emptyMap();
            }
            return new ClientAnalyticsContextData(str, map);
        }
    }
}
