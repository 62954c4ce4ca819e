/*
 * Gives message info only when its kind is 0: it accepts classes assignable to aj1 and fetches
 * their info. Any other kind supports nothing. DEFAULT is the kind-0 instance.
 */
package unnamed;

public final class MessageInfoFactory2
    implements MessageInfoFactoryApi
{

    public static final MessageInfoFactory2 DEFAULT = new MessageInfoFactory2(0);
    public final int kind;

    public MessageInfoFactory2(int i)
    {
        kind = i;
    }

    @Override
    public final boolean isSupported(Class class1)
    {
        // Kinds other than 0 report every class as unsupported.
        switch (kind)
        {
        default:
            return false;

        case 0: // '\0'
            return aj1.class.isAssignableFrom(class1);
        }
    }

    @Override
    public final se3 messageInfoFor(Class class1)
    {
        // Callers should check isSupported first, since a non-zero kind throws here.
        if (kind != 0)
        {
            throw new IllegalStateException("This should never be called.");
        }
        // A class outside aj1 is refused with an IllegalArgumentException that names it.
        if (!aj1.class.isAssignableFrom(class1))
        {
            StringBuilder stringbuilder = new StringBuilder("Unsupported message type: ");
            stringbuilder.append(class1.getName());
            throw new IllegalArgumentException(stringbuilder.toString());
        }
        try
        {
            // Any failure in this lookup is wrapped in a RuntimeException that names the class and
            // keeps the cause.
            return (se3)aj1.d(class1.asSubclass(aj1.class)).c(3);
        }
        catch (Exception exception)
        {
            StringBuilder stringbuilder1 = new StringBuilder("Unable to get message info for ");
            stringbuilder1.append(class1.getName());
            throw new RuntimeException(stringbuilder1.toString(), exception);
        }
    }
}
