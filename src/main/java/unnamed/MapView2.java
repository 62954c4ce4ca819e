/*
 * A Set view over a map whose behaviour is picked by viewKind. Kind 0 iterates an ArrayMapBase and
 * reports its count field as the size. Kinds 1 and 2 are entry views over SmallSortedMap2 and
 * SmallSortedMap: add, contains, remove and clear write through to that map by key. For kind 0,
 * add, contains, remove and clear fall back to AbstractSet. Any kind other than 0 or 1 is treated
 * as SmallSortedMap by iterator and size. Only kind 2 gets the entry-specific mutators.
 */
package unnamed;

import java.util.AbstractSet;
import java.util.Iterator;
import java.util.Map;

public class MapView2 extends AbstractSet {
   public final Map backingMap;
   /**
    * Selects which concrete map type every cast below expects. A mismatched map fails with
    * ClassCastException on first use.
    */
   public final int viewKind;

   public MapView2(Map map, int viewKind) {
      super();
      this.viewKind = viewKind;
      this.backingMap = map;
   }

   /**
    * An entry is added only when contains reports no equal mapping. If the key exists with a
    * different value, putInternal replaces it. For example, with map {a=1}, adding (a,2) returns
    * true and leaves {a=2}, while adding (a,1) returns false.
    */
   public boolean add(Object obj) {
      boolean added;
      switch (this.viewKind) {
         case 1:
            Map.Entry entry1 = (Map.Entry)obj;
            if (!this.contains(entry1)) {
               ((SmallSortedMap2) this.backingMap).putInternal((Comparable) entry1.getKey(), entry1.getValue());
               added = true;
            } else {
               added = false;
            }
            break;
         case 2:
            Map.Entry entry2 = (Map.Entry)obj;
            if (!this.contains(entry2)) {
               ((SmallSortedMap) this.backingMap).putInternal((Comparable) entry2.getKey(), entry2.getValue());
               added = true;
            } else {
               added = false;
            }
            break;
         default:
            // AbstractCollection.add throws UnsupportedOperationException, so a kind-0 view cannot
            // be added to.
            added = super.add(obj);
      }

      return added;
   }

   public void clear() {
      switch (this.viewKind) {
         case 1:
            ((SmallSortedMap2) this.backingMap).clear();
            break;
         case 2:
            ((SmallSortedMap) this.backingMap).clear();
            break;
         default:
            super.clear();
      }

   }

   /**
    * Looks the entry's key up in the map and compares the stored value first by identity, then
    * with equals. An argument that is not a Map.Entry throws ClassCastException for kinds 1 and 2.
    */
   public boolean contains(Object obj) {
      boolean found = false;
      Object value;
      switch (this.viewKind) {
         case 1:
            Map.Entry entry1 = (Map.Entry)obj;
            Object stored = ((SmallSortedMap2) this.backingMap).get(entry1.getKey());
            value = entry1.getValue();
            if (stored == value) {
               found = true;
            } else if (stored != null) {
               found = stored.equals(value);
            }
            break;
         case 2:
            Map.Entry entry2 = (Map.Entry)obj;
            Object k = entry2.getKey();
            Object currentVal = ((SmallSortedMap) this.backingMap).get(k);
            value = entry2.getValue();
            if (currentVal == value) {
               found = true;
            } else if (currentVal != null) {
               found = currentVal.equals(value);
            }
            break;
         default:
            found = super.contains(obj);
      }

      return found;
   }

   /**
    * The iterator comes from the view's concrete map, so removal through it is whatever those
    * iterator classes support.
    */
   public Iterator iterator() {
      Object iterator;
      switch (this.viewKind) {
         case 0:
            iterator = new ArrayMapIterator((ArrayMapBase) this.backingMap);
            break;
         case 1:
            iterator = new MapEntryIterator((SmallSortedMap2) this.backingMap);
            break;
         default:
            iterator = new MapEntryIterator((SmallSortedMap) this.backingMap);
      }

      return (Iterator)iterator;
   }

   /**
    * Removes by key only after contains confirms the key maps to an equal value. For example,
    * removing (a,2) from {a=1} returns false and leaves the map unchanged.
    */
   public boolean remove(Object obj) {
      boolean removed = false;

      switch (this.viewKind) {
         case 1:
            Map.Entry entry1 = (Map.Entry) obj;
            if (contains(entry1)) {
               ((SmallSortedMap2) this.backingMap).remove(entry1.getKey());
               removed = true;
            }
            break;
         case 2:
            Map.Entry entry2 = (Map.Entry) obj;
            if (contains(entry2)) {
               ((SmallSortedMap) this.backingMap).remove(entry2.getKey());
               removed = true;
            }
            break;
         default:
            removed = super.remove(obj);
            break;
      }

      return removed;
   }

   /**
    * Kind 0 reads the ArrayMapBase count field directly rather than calling a size method.
    */
   public final int size() {
      int size;
      switch (this.viewKind) {
         case 0:
            size = ((ArrayMapBase) this.backingMap).count;
            break;
         case 1:
            size = ((SmallSortedMap2) this.backingMap).size();
            break;
         default:
            size = ((SmallSortedMap) this.backingMap).size();
      }

      return size;
   }
}
