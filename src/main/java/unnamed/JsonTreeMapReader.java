package unnamed;

import java.util.List;

/**
 * Decodes a JSON object as a flat sequence: each key takes two positions, key then value. Three
 * keys give positions 0 to 5.
 */
public final class JsonTreeMapReader extends AbstractJsonTreeDecoder
{
    public final JsonMapElement jsonObject;
    public final List keys;
    public final int size;
    public int index;
    public JsonTreeMapReader(JsonCodec json, JsonMapElement jsonObject) {
        super(json, jsonObject, null,12);
        Preconditions2.checkNotNullParameter(json, "json");
        this.jsonObject = jsonObject;
        this.keys = ListSorter.toList(jsonObject.content.keySet());
        this.size = this.keys.size() * 2;
        // Starts before the first position, so the first decodeElementIndex call returns 0.
        this.index = -1;
    }

    // Even indices decode a key, odd indices decode the value stored under it
    @Override public SerializedValue elementForTag(String tag) {
        Preconditions2.checkNotNullParameter(tag, "tag");
        return this.index % 2 == 0 ? new JsonPrimitiveTag(tag, true) : (SerializedValue) JsonElements.getValue(this.jsonObject, tag);
    }

    @Override public String getKeyAt(AsyncHandle descriptor, int index_) {
        Preconditions2.checkNotNullParameter(descriptor, "descriptor");
        // Both positions of an entry map to the same key; 4 and 5 both give key 2.
        return (String)this.keys.get(index_ / 2);
    }

    @Override public SerializedValue getCurrentElement() {
        return this.jsonObject;
    }

    @Override public JsonMapElement getRootElement() {
        return this.jsonObject;
    }

    /**
     * Returns -1 once all 2 × n positions are used. An empty object returns -1 on the first call.
     */
    @Override public int decodeElementIndex(AsyncHandle descriptor) {
        Preconditions2.checkNotNullParameter(descriptor, "descriptor");
        int index = this.index;
        if (index < this.size - 1) {
            index++;
            this.index = index;
            return index;
        }
        return -1;
    }

    @Override public void endStructure(AsyncHandle descriptor) {
        Preconditions2.checkNotNullParameter(descriptor, "descriptor");
    }

}
