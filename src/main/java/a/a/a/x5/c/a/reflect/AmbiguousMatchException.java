/*
 * Thrown by OverloadResolver when candidate members tie; the no-argument form uses a fixed
 * message.
 */
package a.a.a.x5.c.a.reflect;

import app.convert.SystemException;

public class AmbiguousMatchException
	extends SystemException
{
	public AmbiguousMatchException()
	{
		super("Ambiguous match found.");
	}

	public AmbiguousMatchException(String message)
	{
		super(message);
	}
}
