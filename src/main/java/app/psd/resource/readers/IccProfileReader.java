/*
 * Wraps a non-empty payload in a ByteArraySource stored on a StreamRecord; null input throws
 * NullArgumentException, and getVersion returns a fixed constant.
 */
package app.psd.resource.readers;

import app.psd.document.ImageResource;
import app.io.files.ByteArraySource;
import app.protocol.packets2.StreamRecord;
import app.convert.NullArgumentException;
import a.a.a.x5.b.a.layout.StreamDecoderFactory;

public class IccProfileReader 
implements StreamDecoderFactory
{
	@Override
	public ImageResource decode( byte[] dataBytes )
	{
		if( dataBytes == null )
		{
			throw new NullArgumentException( "dataBytes" );
		}



		StreamRecord resource = new StreamRecord();

		int length = dataBytes.length;
		// An empty array still returns a record, but its data is never set.
		if( length > 0 )
		{
			resource.setData( new ByteArraySource( dataBytes ) );
		}

		return resource;
	}



	public int getVersion()
	{
		return 1039;
	}
}
