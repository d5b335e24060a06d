package a.a.a.jbig2.decode;

import com.app.imaging.core.platform.system.SystemException;

class FaxCodecException extends SystemException
{
	FaxCodecException(String message)
	{
		super(message);
	}
}
