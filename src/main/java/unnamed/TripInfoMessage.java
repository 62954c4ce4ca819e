/*
 * Message type holding an items list, a title, a subtitle, a kind code, an enabled flag and an
 * amount. Presence bits in bitField0 are 4 for the subtitle, 8 for the kind code and 16 for the
 * amount. getKindValue turns the stored code into a 1-based value, and dynamicMethod answers the
 * base class's numbered requests much as in OptionListMessage.
 */
package unnamed;

import java.util.List;

public final class TripInfoMessage extends PreferenceHost
{

    public final List getItemsList()
    {
        return items;
    }

    public final String getTitle()
    {
        return title;
    }

    public final boolean hasSubtitle()
    {
        boolean flag;
        if ((bitField0 & 4) != 0)
        {
            flag = true;
        } else
        {
            flag = false;
        }
        return flag;
    }

    public final String getSubtitle()
    {
        return subtitle;
    }

    public final boolean hasKindCode()
    {
        boolean flag;
        if ((bitField0 & 8) != 0)
        {
            flag = true;
        } else
        {
            flag = false;
        }
        return flag;
    }

    public final boolean isEnabled()
    {
        return enabled;
    }

    public final boolean hasAmount()
    {
        boolean flag;
        if ((bitField0 & 0x10) != 0)
        {
            flag = true;
        } else
        {
            flag = false;
        }
        return flag;
    }

    public final double getAmount()
    {
        return amount;
    }

    public final int getKindValue()
    {
        // Stored codes 0 to 4 map to 1 to 5; for example, code 2 returns 3.
        switch (kindCode)
        {
        default:
            // unknown codes map to the first value
            return 1;

        case 0: // '\0'
            return 1;

        case 1: // '\001'
            return 2;

        case 2: // '\002'
            return 3;

        case 3: // '\003'
            return 4;

        case 4: // '\004'
            return 5;
        }
    }

    @Override
    public final Object dynamicMethod(int i)
    {
        // The codes are 1-based like OptionListMessage's, so code 2 and any code above 6 throw
        // NullPointerException.
        i--;
        switch (i)
        {
        default:
            throw null;

        case 0: // '\0'
            return Byte.valueOf((byte)1);

        case 2: // '\002'
            Object oa[] = {
                "", "", ke5.o, "", TripInfoMessage.class, "", "", "", 
                ""
            };
            // Pairs the default instance with a field-info array that names this class.
            return new kn5(DEFAULT_INSTANCE, "", oa);

        case 3: // '\003'
            return new TripInfoMessage();

        case 4: // '\004'
            return new TripInfoMessageBuilder(DEFAULT_INSTANCE);

        case 5: // '\005'
            return DEFAULT_INSTANCE;
        }
    }

    private static final TripInfoMessage DEFAULT_INSTANCE;
    private double amount;
    private int bitField0;
    private boolean enabled;
    private int kindCode;
    private ProtoList items;
    private String subtitle;
    private String title;

    static
    {
        TripInfoMessage tripinfomessage = new TripInfoMessage();
        DEFAULT_INSTANCE = tripinfomessage;
        // Registered when the class loads, so the base class can find the default by class.
        PreferenceHost.registerDefaultInstance(TripInfoMessage.class, tripinfomessage);
    }

    public TripInfoMessage()
    {
        // enabled starts false, amount 0.0 and kindCode 0, so getKindValue returns 1 and no
        // presence bit is set.
        items = ProtoEmptyLists.EMPTY;
        title = "";
        subtitle = "";
    }
}
