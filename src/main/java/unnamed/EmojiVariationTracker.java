/*
 * Tracks state while walking emoji metadata, starting from an initial node. It records the current
 * node, the last code point seen and a count of selectors.
 */
package unnamed;

import java.nio.ByteBuffer;

public final class EmojiVariationTracker {
    public MetadataNode currentBuffer;
    public int lastCodePoint;
    public final MetadataNode initialBuffer;
    public MetadataNode pendingBuffer;
    public int selectorCount;
    public int state = 1;

    public EmojiVariationTracker(MetadataNode initialBuffer) {
        this.initialBuffer = initialBuffer;
        this.currentBuffer = initialBuffer;
    }

    /**
     * Only state, currentBuffer and selectorCount go back to their start values; lastCodePoint and
     * pendingBuffer keep what they held.
     */
    public final void reset() {
        this.state = 1;
        this.currentBuffer = this.initialBuffer;
        this.selectorCount = 0;
    }

    // True when the current entry's metadata flag at field 6 is set or the last code point is U+FE0F.
    public final boolean hasVariationSelector() {
        FlatTable table = this.currentBuffer.metadata.getTable();
        int offset = table.fieldOffset(6);
        // A field offset of 0 means field 6 is absent from the table, so only the code point test
        // decides.
        if (offset != 0 && ((ByteBuffer) table.buffer).get(offset + table.position) != 0) {
            return true;
        }
        return this.lastCodePoint == 65039;
    }
}
