/*
 * Checked IOException whose only use is wrapping another throwable as its cause.
 */
package unnamed;

import java.io.IOException;

public final class JsonIoException extends IOException
{
	public JsonIoException(Throwable e)
	{
		super(e);
	}
}
