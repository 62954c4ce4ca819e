/*
 * Insertion-ordered map that can be frozen. A mutable flag guards clear, put, putAll and remove,
 * and the shared EMPTY instance is frozen when the class loads, while mutableCopy hands back a
 * writable copy. Equality and hashing compare byte-array values by content rather than by
 * identity, and inserts refuse null keys and values.
 */
package unnamed;

import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public final class FrozenLinkedMap extends LinkedHashMap
{

    public FrozenLinkedMap()
    {
        // Only the no-argument constructor starts out mutable.
        mutable = true;
    }

    public FrozenLinkedMap(Map map)
    {
        // Leaves mutable false, so a map built this way is frozen from the start; mutableCopy sets
        // the flag afterwards.
        super(map);
    }

    public final void checkMutable()
    {
        if (!mutable)
        {
            throw new UnsupportedOperationException();
        } else
        {
            return;
        }
    }

    /**
     * Byte arrays are hashed by content, starting from the length: {1,2} gives 2*31+1=63, then
     * 63*31+2=1955. LazyBytes values are refused, other objects use their own hashCode, and a null
     * argument throws.
     */
    public static int hashCodeOf(Object obj)
    {
        if (obj instanceof byte[])
        {
            byte abyte0[] = (byte[])obj;
            int j = abyte0.length;
            int j1 = j;
            for (int i = 0; i < j; i++)
            {
                j1 = j1 * 31 + abyte0[i];
            }

            // A result of zero becomes 1; for an empty array, j1 starts at 0 and the method
            // returns 1.
            if (j1 == 0)
            {
                return 1;
            } else
            {
                return j1;
            }
        }
        if (obj instanceof LazyBytes)
        {
            throw new UnsupportedOperationException();
        } else
        {
            return obj.hashCode();
        }
    }

    @Override
    public final void clear()
    {
        checkMutable();
        super.clear();
    }

    public final FrozenLinkedMap mutableCopy()
    {
        // An empty source gives a fresh mutable map, which also covers copying EMPTY.
        if (isEmpty())
        {
            return new FrozenLinkedMap();
        } else
        {
            FrozenLinkedMap frozenlinkedmap = new FrozenLinkedMap(this);
            // Needed because the copy constructor leaves mutable false.
            frozenlinkedmap.mutable = true;
            return frozenlinkedmap;
        }
    }

    @Override
    public final Set entrySet()
    {
        if (isEmpty())
        {
            // An empty map returns the shared immutable empty set, even when this map is mutable.
            return Collections.EMPTY_SET;
        } else
        {
            return super.entrySet();
        }
    }

    @Override
    public final boolean equals(Object obj)
    {
        // Anything that is not a Map, including null, gives false. Otherwise the sizes must match
        // and every key must be present with an equal value, with two byte arrays compared by
        // Arrays.equals.
        if (obj instanceof Map)
        {
            Map map = (Map)obj;
            if (this == map)
            {
                return true;
            }
            if (size() == map.size())
            {
                Iterator iterator = entrySet().iterator();
                do
                {
                    if (!iterator.hasNext())
                    {
                        break;
                    }
                    java.util.Map.Entry entry = (java.util.Map.Entry)iterator.next();
                    if (!map.containsKey(entry.getKey()))
                    {
                        return false;
                    }
                    Object obj1 = entry.getValue();
                    Object obj2 = map.get(entry.getKey());
                    if (obj1 instanceof byte[] && obj2 instanceof byte[])
                    {
                        if (!Arrays.equals((byte[])obj1, (byte[])obj2))
                        {
                            return false;
                        }
                    } else
                    if (!obj1.equals(obj2))
                    {
                        return false;
                    }
                } while (true);
                return true;
            }
        }
        return false;
    }

    @Override
    public final int hashCode()
    {
        int i = 0;
        java.util.Map.Entry entry;
        // Sums key hash XOR value hash over the entries, with byte arrays hashed by content so
        // that the result agrees with equals.
        for (Iterator iterator = entrySet().iterator(); iterator.hasNext(); i += hashCodeOf(entry.getValue()) ^ hashCodeOf(entry.getKey()))
        {
            entry = (java.util.Map.Entry)iterator.next();
        }

        return i;
    }

    @Override
    public final Object put(Object obj, Object obj1)
    {
        checkMutable();
        // Null keys and values are rejected.
        obj.getClass();
        obj1.getClass();
        return super.put(obj, obj1);
    }

    @Override
    public final void putAll(Map map)
    {
        checkMutable();
        // Every entry is checked before super.putAll, so a null key or value throws before
        // anything is added.
        for (Iterator iterator = map.keySet().iterator(); iterator.hasNext();)
        {
            Object obj = iterator.next();
            obj.getClass();
            map.get(obj).getClass();
        }

        super.putAll(map);
    }

    @Override
    public final Object remove(Object obj)
    {
        checkMutable();
        return super.remove(obj);
    }

    public static final FrozenLinkedMap EMPTY;
    public boolean mutable;

    static 
    {
        EMPTY = new FrozenLinkedMap();
        // EMPTY is frozen after it is built, so any mutator called on it throws
        // UnsupportedOperationException.
        EMPTY.mutable = false;
    }
}
