package unnamed;

import java.util.HashMap;
import java.util.Set;

/**
 * Map-valued JSON element backed by a HashMap of JsonValue entries, keyed by String.
 */
public final class NestedMap extends JsonValue implements MapValue
{
    public final HashMap map;
    @Override
    public Object toMap()
    {
        HashMap result = new HashMap();
        HashMap map = this.map;
        for (String key : (Set<String>) map.keySet())
        {
            JsonValue el = (JsonValue) map.get(key);
            if (el instanceof MapValue)
                result.put(key, ((MapValue)el).toMap());
            else
                result.put(key, el.toValue());
        }
        return result;
    }
    public NestedMap(HashMap content) {
        super();
        this.map = content;
    }

    @Override
    public boolean equals(Object other) {
        if(this == other)
            return true;
        if(null == other)
            return false;
        Class otherClass = other.getClass();
        // Requires an exact class match, and super.equals must also hold before the maps are
        // compared.
        if(NestedMap.class != otherClass)
            return false;
        if(!super.equals(other))
            return false;
        NestedMap that = (NestedMap) other;
        return map.equals(that.map);
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + (map.hashCode());
        return result;
    }

    @Override
    public String toString() {
        StringBuilder b = StringBuilders.newBuilder("{");
        HashMap map = this.map;
        Set<String> keys = map.keySet();
        for (String key : keys)
        {
            b.append("\"");
            b.append(key);
            b.append("\": ");
            b.append(map.get(key));
            b.append(", ");
        }
        // Drops the trailing ", " so the output reads {"a": 1, "b": 2}. An empty map gives "{}".
        if (map.size() > 0)
            b.delete(b.length() - 2, b.length());
        b.append("}");
        return b.toString();
    }


}
