/*
 * Adapter between Number values and a writer and reader. write treats null apart and narrows every
 * other number to a long; read has its own path for token code 9 and wraps a NumberFormatException
 * in s42.
 */
package unnamed;

import java.io.IOException;

public class NumberTypeAdapter extends oj4
{

    public NumberTypeAdapter()
    {
    }

    @Override
    public final void write(d52 jsonwriter, Object obj)
        throws IOException
    {
        obj = (Number)obj;
        if (obj == null)
        {
            jsonwriter.A();
            return;
        } else
        {
            // longValue drops any fraction, so 2.9 is written as 2 and -2.9 as -2.
            jsonwriter.Y(((Number) (obj)).longValue());
            return;
        }
    }

    @Override
    public final Object read(q42 jsonreader)
    {
        if (jsonreader.s0() == 9)
        {
            jsonreader.o0();
            return null;
        }
        try
        {
            return jsonreader.f0();
        }
        catch (NumberFormatException numberformatexception)
        {
            // A malformed number leaves as s42 rather than as a raw NumberFormatException.
            throw new s42(numberformatexception);
        }
    }
}
