/*
 * Access-ordered map that fills a missing key by calling the loader. Once the size exceeds
 * maxSize, it drops the least recently used entry and passes that entry's value to the eviction
 * callback. A maxSize of 0 skips the map entirely and calls the loader on every get.
 */
package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;

public final class ComputingLruCache extends LinkedHashMap<Object, Object> {

    public final Function1 loader;
    public final EvictionCallback onEvict;

    public final int maxSize;

    public ComputingLruCache(Function1 function1, int i) {
        // The third argument, true, makes the map keep access order, which makes the eldest entry
        // the least recently used one.
        super(10, 0.75f, true);
        this.loader = function1;
        this.onEvict = EvictionCallback.DEFAULT;
        this.maxSize = i;
    }

    @Override // java.util.LinkedHashMap, java.util.HashMap, java.util.AbstractMap, java.util.Map
    public final Object get(Object key) {
        Object obj;
        Object obj2 = null;
        if (this.maxSize == 0) {
            return this.loader.invoke(key);
        }
        // Lookup and load run under the map's lock, so concurrent gets of a missing key load it
        // one at a time. A loader result of null is stored, but the next get loads it again.
        synchronized (this) {
            obj = super.get(key);
            if (obj == null) {
                obj2 = this.loader.invoke(key);
                put(key, obj2);
            }
        }
        return obj != null ? obj : obj2;
    }

    @Override // java.util.LinkedHashMap
    public final boolean removeEldestEntry(Map.Entry eldest) {
        Intrinsics.checkNotNullParameter(eldest, "eldest");
        // put calls this after inserting. With maxSize 2, adding a third entry gives size 3 > 2,
        // so the eldest entry is evicted.
        boolean z = super.size() > this.maxSize;
        if (z) {
            this.onEvict.invoke(eldest.getValue());
        }
        return z;
    }
}
