/*
 * Only passes its message to SystemException; it adds no fields or behaviour of its own.
 */
package app.core.lib.sdk.common.system;

import app.convert.SystemException;

/**
 * Thrown when something the running platform does not support is asked for.
 */
public class PlatformException extends SystemException
{
	public PlatformException(String message)
	{
		super(message);
	}
}
