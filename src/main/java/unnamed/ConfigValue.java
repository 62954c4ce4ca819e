/*
 * Immutable value of two longs and a set of flags. Equality, hashing and the text form are all
 * built from the same three fields, so equal instances hash alike.
 */
package unnamed;

import java.util.Set;

public final class ConfigValue
{

    public ConfigValue(long l, long l1, Set set)
    {
        delta = l;
        maxAllowedDelay = l1;
        flags = set;
    }

    @Override
    public final boolean equals(Object obj)
    {
        if (obj == this)
        {
            return true;
        }
        if (obj instanceof ConfigValue)
        {
            obj = (ConfigValue)obj;
            // The flags are compared with Set.equals, so their order does not matter; a null flags
            // set in this instance throws NullPointerException here.
            if (delta == ((ConfigValue) (obj)).delta && maxAllowedDelay == ((ConfigValue) (obj)).maxAllowedDelay && flags.equals(((ConfigValue) (obj)).flags))
            {
                return true;
            }
        }
        return false;
    }

    @Override
    public final int hashCode()
    {
        long l = delta;
        long l1 = maxAllowedDelay;
        // Each long is folded to an int by XOR of its high and low 32 bits. The three parts are
        // then chained left to right by XOR and multiplication with the same constant, so the
        // order of the fields changes the result.
        return (((int)(l ^ l >>> 32) ^ 0xf4243) * 0xf4243 ^ (int)(l1 >>> 32 ^ l1)) * 0xf4243 ^ flags.hashCode();
    }

    @Override
    public final String toString()
    {
        StringBuilder stringbuilder = new StringBuilder("ConfigValue{delta=");
        stringbuilder.append(delta);
        stringbuilder.append(", maxAllowedDelay=");
        stringbuilder.append(maxAllowedDelay);
        stringbuilder.append(", flags=");
        stringbuilder.append(flags);
        stringbuilder.append("}");
        return stringbuilder.toString();
    }

    public final long delta;
    public final Set flags;
    public final long maxAllowedDelay;
}
