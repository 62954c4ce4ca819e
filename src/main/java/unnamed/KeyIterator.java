/*
 * Iterates over the keys of a KeyedMap's backing map and returns each one cast to String. It is
 * read-only: remove always throws UnsupportedOperationException, and the message differs by kind.
 */
package unnamed;

import java.util.Iterator;

public final class KeyIterator implements Iterator {
    public final int kind;
    public Iterator keys;

    public KeyIterator() {
        this.kind = 0;
    }

    public KeyIterator(KeyedMap source) {
        this.kind = 1;
        // Kind 1 wraps the key-set iterator of the source's map, so iteration follows that map's
        // own key order.
        this.keys = source.map.keySet().iterator();
    }

    @Override // java.util.Iterator
    public final boolean hasNext() {
        switch (this.kind) {
            case 0:
                return this.keys.hasNext();
            default:
                return this.keys.hasNext();
        }
    }

    @Override // java.util.Iterator
    public final Object next() {
        switch (this.kind) {
            case 0:
                // The cast means a non-String key makes next throw ClassCastException rather than
                // returning it.
                return (String) this.keys.next();
            default:
                return (String) this.keys.next();
        }
    }

    @Override // java.util.Iterator
    public final void remove() {
        switch (this.kind) {
            case 0:
                throw new UnsupportedOperationException();
            default:
                throw new UnsupportedOperationException("Remove not supported");
        }
    }
}
