/*
 * Exception for this package that passes its message unchanged to SystemException.
 */
package a.a.a.jbig2.decode;

import app.convert.SystemException;

class FaxCodecException extends SystemException
{
	FaxCodecException(String message)
	{
		super(message);
	}
}
