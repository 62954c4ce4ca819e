/*
 * Narrows get to Entry and, on remove, also drops the key from the side map entries.
 */
package unnamed;

import java.util.HashMap;

public final class KeyedCache extends SafeIterableMap {
    public final HashMap entries = new HashMap();

    @Override
    public final Entry get(Object key) {
       return (Entry) super.get(key);
   }

   @Override
   public final Object remove(Object key) {
       Object v = super.remove(key);
       entries.remove(key);
       return v;
   }
}
