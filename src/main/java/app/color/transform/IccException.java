/*
 * ICC processing error; ColorTransform throws it for incompatible profile chains and late intent
 * changes.
 */
package app.color.transform;

import app.convert.ApplicationException;

public class IccException extends ApplicationException
{
	public IccException()
	{
	}

	public IccException(final String string)
	{
		super(string);
	}
}
