/*
 * Enumerates four tables of CodedText entries. In mode 0 each step turns one table into a map from
 * an entry's text to the entry. Any other mode yields an empty map at each step. Both modes stop
 * once index reaches 4.
 */
package unnamed;

import java.util.Enumeration;
import java.util.HashMap;

public final class TableEnumeration implements Enumeration {
   public int index;
   public final int mode;

   public TableEnumeration(int mode) {
      this.mode = mode;
   }

   @Override
   public final boolean hasMoreElements() {
      int value;
      label27: {
         switch (this.mode) {
            case 0:
               value = this.index;
               CodedText[] defaultTable = CodedTextTables.defaultTable;
               // Index 0 through 3 answer true and 4 or more answer false, so there are four steps
               // in either mode.
               if (value < 4) {
                  value = 1;
                  break label27;
               }
               break;
            default:
               value = this.index;
               CodedText[] table = CodedTextTables.defaultTable;
               if (value < 4) {
                  value = 1;
                  break label27;
               }
         }
         value = 0;
      }
      return value != 0;
   }

   @Override
   public final Object nextElement() {

       switch (this.mode) {
           case 0:
               HashMap map = new HashMap();
               // A later entry with the same text replaces an earlier one in the map.
               for (CodedText item : CodedTextTables.tables[this.index]) {
                   map.put(item.text, item);
               }

               // Advancing the index here is what moves hasMoreElements toward false.
               this.index++;
               return map;
           default:
               HashMap emptyMap = new HashMap();
               ++this.index;
               return emptyMap;

       }
   }
}
