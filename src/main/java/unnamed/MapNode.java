/*
 * Map entry that is also a node in two structures: a tree through left, right, parent and height,
 * and a circular doubly linked list through prev and next. The key is fixed at creation; only the
 * value can change, and allowNulls decides whether it may become null.
 */
package unnamed;

import java.util.Map;

public final class MapNode implements Map.Entry {
    public MapNode left;
    public final Object key;
    public MapNode parent;
    public MapNode right;
    public final boolean allowNulls;
    public MapNode prev;
    public MapNode next;
    public Object value;
    public int height;

    /**
     * Header node: no key, and prev and next point at itself, so an empty list is a ring of one.
     */
    public MapNode(boolean allowNulls) {
        this.key = null;
        this.allowNulls = allowNulls;
        prev = this;
        next = this;
    }

    /**
     * Splices the new node between prev and next, which must be neighbours; with a lone header H
     * passed for both, H.next and H.prev become the new node. height starts at 1.
     */
    public MapNode(
            boolean allowNulls,
            MapNode parent,
            Object key,
            MapNode next,
            MapNode prev
    ) {
        this.parent = parent;
        this.key = key;
        this.allowNulls = allowNulls;
        this.height = 1;
        this.next = next;
        this.prev = prev;
        prev.next = this;
        next.prev = this;
    }

    @Override
    public final boolean equals(Object object) {
        if (object instanceof Map.Entry) {
            Map.Entry that = (Map.Entry) object;
            Object key = this.key;
            if (key == null) {
                if (that.getKey() != null) {
                    return false;
                }
            } else if (!key.equals(that.getKey())) {
                return false;
            }

            Object value = this.value;
            if (value == null) {
                if (that.getValue() != null) {
                    return false;
                }
            } else if (!value.equals(that.getValue())) {
                return false;
            }
            return true;
        } else {
            return false;
        }
    }

    @Override
    public final Object getKey() {
        return this.key;
    }

    @Override
    public final Object getValue() {
        return this.value;
    }

    /**
     * XOR of key and value hashes with 0 for null, matching equals so equal entries hash alike.
     */
    @Override
    public final int hashCode() {
        Object key = this.key;
        int keyHash = key == null ? 0 : key.hashCode();
        Object value = this.value;
        return (value != null ? value.hashCode() : 0) ^ keyHash;
    }

    /**
     * Rejects null unless allowNulls, leaving the old value in place; otherwise returns the
     * replaced value.
     */
    @Override
    public final Object setValue(Object obj) {
        if (obj == null && !this.allowNulls) {
            throw new NullPointerException("value == null");
        } else {
            Object previous = this.value;
            this.value = obj;
            return previous;
        }
    }

    @Override
    public final String toString() {
        return this.key + "=" + this.value;
    }
}
