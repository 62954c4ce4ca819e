/*
 * A message type registered with the message runtime through a single default instance.
 * dynamicMethod answers numbered runtime requests with an initialized marker, field info, a new
 * instance, a builder or the default instance. The getters expose four lists, a flag and bit 0 of
 * the presence bits.
 */
package unnamed;

import java.util.List;

public final class ProtoMessage extends PreferenceHost
{

    /**
     * Default instance registered with the message runtime.
     */
    private static final ProtoMessage DEFAULT_INSTANCE;

    /**
     * Returns the default instance.
     */
    public static ProtoMessage getDefaultInstance()
    {
        return DEFAULT_INSTANCE;
    }

    static
    {
        DEFAULT_INSTANCE = new ProtoMessage();
        registerDefaultInstance(ProtoMessage.class, ProtoMessage.DEFAULT_INSTANCE);
    }

    /**
     * Subtracts 1 and dispatches. Input 1 returns byte 1, 3 returns the field-info description, 4
     * a new message, 5 a ProtoBuilder over the default instance, and 6 the default instance.
     * Example: 5 gives n 4, so a builder. Any other input, including 2, reaches throw null and
     * raises NullPointerException.
     */
    @Override
    public final Object dynamicMethod(final int int1)
    {
        final int n = int1 - 1;
        if(n != 0)
        {
            if(n != 2)
            {
                if(n != 3)
                {
                    if(n != 4)
                    {
                        if(n != 5)
                        {
                            throw null;
                        }
                        return ProtoMessage.DEFAULT_INSTANCE;
                    }
                    return new ProtoBuilder(ProtoMessage.DEFAULT_INSTANCE);
                }
                else
                {
                    return new ProtoMessage();
                }
            }
            else
            {
                final Object[] array = {"", "", FirstListElement.class, "", SecondListElement.class, "", ThirdListElement.class, "", "", FirstListElement.class};
                final ProtoMessage instance = ProtoMessage.DEFAULT_INSTANCE;
                return new MessageInfoData(instance, "", array);
            }
        }
        else
        {
            return (byte)1;
        }
    }

    /**
     * Fields initialize in declaration order, and each list copies the one before it, so all four
     * start as the same empty list.
     */
    private ProtoList firstList =ProtoEmptyLists.EMPTY;
    private ProtoList secondList = firstList;
    private ProtoList thirdList = secondList;
    private int bitField0;
    private boolean flag;
    private ProtoList fourthList = thirdList;

    public final List getFirstList()
    {
        return this.firstList;
    }

    public final List getSecondList()
    {
        return secondList;
    }

    public final List getThirdList()
    {
        return thirdList;
    }

    public final boolean hasFirstBit()
    {
        // True when bit 0 of bitField0 is set.
        return (this.bitField0 & 1) != 0;
    }

    public final boolean getFlag()
    {
        return this.flag;
    }

    public final ProtoList getFourthList()
    {
        return fourthList;
    }
}
