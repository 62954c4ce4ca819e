/*
 * Keeps resource holders in insertion order and clears all of them in one call.
 */
package unnamed;

import java.util.Iterator;
import java.util.LinkedHashMap;

public final class ResourceRegistry {
   public final LinkedHashMap entries;

   public ResourceRegistry() {
      this.entries = new LinkedHashMap();
   }

   /**
    * Every holder is cleared in insertion order before the map is emptied, so none stays
    * registered after closeAll.
    */
   public final void closeAll() {
      Iterator iterator = this.entries.values().iterator();

      while(iterator.hasNext()) {
         ((ResourceHolder)iterator.next()).clear();
      }

      this.entries.clear();
   }
}
