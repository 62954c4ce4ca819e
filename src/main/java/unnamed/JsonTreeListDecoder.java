/*
 * Decodes a JSON array tree as a list. Indices are handed out in order, elementName turns each
 * index into a decimal string tag, and E parses the tag back to fetch that element.
 */
package unnamed;

public final class JsonTreeListDecoder
       extends z {

    public final JsonArray value;

    public final int size;

    /**
     * Starts at -1 so that the first decodeElementIndex call returns 0.
     */
    public int currentIndex;

    @Override
    public final SerializedValue E(String tag) {
       Preconditions2.checkNotNull(tag, "tag");
       // Tags are the decimal indices made by elementName; any other tag throws
       // NumberFormatException.
       int idx = Integer.parseInt(tag);
       return (SerializedValue)this.value.elements.get(idx);
    }

    @Override
    public final int decodeElementIndex(AsyncHandle descriptor) {
       Preconditions2.checkNotNull(descriptor, "descriptor");

        // Stops at size - 1: with 3 elements it returns 0, 1, 2 and then -1, and an empty array
        // returns -1 at once.
        if (this.currentIndex < this.size - 1) {
           ++this.currentIndex;
           return this.currentIndex;
       } else {
           return -1;
       }
    }

    @Override
    public final String elementName(AsyncHandle descriptor, int index) {

       Preconditions2.checkNotNull(descriptor, "descriptor");

        return String.valueOf(index);
    }

    @Override
    public final SerializedValue currentObject() {
       return this.value;
    }

    public JsonTreeListDecoder(JsonCodec jsonCodec, JsonArray list) {
       super(jsonCodec, (SerializedValue)null);
       Preconditions2.checkNotNull(jsonCodec, "json");
       this.value = list;
       // The size is read once here, so later changes to the list are not seen.
       this.size = list.elements.size();
       this.currentIndex = -1;
    }



}
