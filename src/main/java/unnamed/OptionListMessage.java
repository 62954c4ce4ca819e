/*
 * Message type with a name, a pattern and a list of OptionItem, where the name and the pattern
 * each have a presence bit in bitField0. The options list starts as the shared empty list and is
 * swapped for a mutable copy before this class adds to it or sets an item. dynamicMethod answers
 * the base class's numbered requests with a marker byte, a schema object, new instances, a builder
 * or the default instance, and newBuilder starts from that default.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public final class OptionListMessage extends PreferenceHost
{

    public final void addAllOptions(ArrayList list) {
        // The list is made mutable before it is handed on, so the shared empty list is not written
        // to.
        ensureOptionsMutable();
        gk5.c(list, this.options);
    }

    public final void clearOptions()
        {
            // Clears by pointing back at the shared empty list instead of emptying the current
            // list in place.
            this.options = ProtoEmptyLists.EMPTY;
        }

    public final void setName(String s)
        {
            // getClass throws NullPointerException on null before the presence bit is set.
            s.getClass();
            // Bit 1 marks the name as set, and hasName reads it.
            bitField0 |= 1;
            name = s;
        }

    public final void setPattern(String s)
        {
            s.getClass();
            // Bit 2 marks the pattern as set, and hasPattern reads it.
            bitField0 |= 2;
            pattern = s;
        }

    @Override
    public final Object dynamicMethod(int i) {
        // Request codes are 1-based: code 1 reaches case 0, while code 2 and any code above 6 fall
        // to the default, which throws NullPointerException.
        i--;
        switch (i) {
            default:
                throw null;

            case 0: // '\0'
                return Byte.valueOf((byte)1);

            case 2: // '\002'
                Object oa[] = {
                    "", "", OptionItem.class, "", "", "", ke5.j
                };
                // Pairs the default instance with a field-info array that names OptionItem as the
                // list's element class.
                return new kn5(DEFAULT_INSTANCE, "", oa);

            case 3: // '\003'
                return new OptionListMessage();

            case 4: // '\004'
                return new TextPreference(DEFAULT_INSTANCE);

            case 5: // '\005'
                return DEFAULT_INSTANCE;
        }
    }

    public final int getOptionsCount()
        {
            return options.size();
        }

    public final OptionItem getOptions(int i) {
        return (OptionItem)options.get(i);
    }

    public final List getOptionsList() {
        return options;
    }

    public final String getName()
        {
            return name;
        }

    public final boolean hasName()
        {
            boolean flag;
            if ((bitField0 & 1) != 0)
            {
                flag = true;
            } else
            {
                flag = false;
            }
            return flag;
        }

    public final String getPattern()
        {
            return pattern;
        }

    public final boolean hasPattern()
        {
            boolean flag;
            if ((bitField0 & 2) != 0)
            {
                flag = true;
            } else
            {
                flag = false;
            }
            return flag;
        }

    public final void setOptions(int i, OptionItem optionitem) {
        ensureOptionsMutable();
        options.set(i, optionitem);
    }

    public final void addOptions(OptionItem optionitem) {
        ensureOptionsMutable();
        options.add(optionitem);
    }

    // A frozen list is replaced by a mutable copy with doubled capacity.
    public final void ensureOptionsMutable() {
        // A frozen list of three items is replaced by a copy with capacity 6; an empty frozen list
        // gets capacity 0.
        ProtoList protolist = options;
        if (!((MutabilityFlag)protolist).isMutable)
        {
            int i = protolist.size();
            options = protolist.mutableCopyWithCapacity(i + i);
        }
    }

    public static TextPreference newBuilder() {
        // Builders start from the default instance; the overload below then merges the given
        // message into it.
        return (TextPreference)DEFAULT_INSTANCE.createBuilder();
    }

    public static TextPreference newBuilder(OptionListMessage optionlistmessage) {
        ObjectBuilder objectbuilder = DEFAULT_INSTANCE.createBuilder();
        objectbuilder.mergeFrom(optionlistmessage);
        return (TextPreference)objectbuilder;
    }

    private static final OptionListMessage DEFAULT_INSTANCE;
    private int bitField0;
    private int cachedSize;
    private String name;
    private ProtoList options;
    private String pattern;

    static
    {
        OptionListMessage optionlistmessage = new OptionListMessage();
        DEFAULT_INSTANCE = optionlistmessage;
        // Registered when the class loads, so the base class can find the default instance by
        // class.
        PreferenceHost.registerDefaultInstance(OptionListMessage.class, optionlistmessage);
    }

    public OptionListMessage()
    {
        // No presence bits are set, so hasName is false even though getName returns "".
        options = ProtoEmptyLists.EMPTY;
        name = "";
        pattern = "";
    }
}
