/*
 * Contract for a store of string lists by key, with key and value sets, checks for emptiness and
 * changes, and clearing.
 */
package unnamed;

import java.util.List;
import java.util.Set;

public interface StringStore {
    Set getValues();
    boolean hasChanges();
    List getList(String key);
    void clear();
    boolean contains(String key);
    void putList(String key, Iterable values);
    boolean isEmpty();
    Set names();
}
