/*
 * JSON null as a single shared element: deepCopy returns INSTANCE, and any two instances are equal
 * and share one hash.
 */
package unnamed;

import com.google.gson.JsonElement;

public final class JsonNullValue extends JsonElement {
    public static final JsonNullValue INSTANCE = new JsonNullValue();

    @Override
    public final JsonElement deepCopy() {
        return INSTANCE;
    }

    @Override
    public final boolean equals(Object o) {
        return o instanceof JsonNullValue;
    }

    @Override
    public final int hashCode() {
        return JsonNullValue.class.hashCode();
    }
}
