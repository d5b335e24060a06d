/*
 * Checks a colour halftone payload's length and then stores the raw bytes in a BlobRequest without
 * parsing them; getVersion returns a fixed constant.
 */
package app.psd.resource.readers;

import app.psd.document.ImageResource;
import app.error.ResourceException;
import app.protocol.packets2.BlobRequest;
import a.a.a.x5.b.a.layout.StreamDecoderFactory;

public class ColorHalftoneReader 
implements StreamDecoderFactory
{
	@Override
	public ImageResource decode( byte[] dataBytes )
	{
		BlobRequest resource = new BlobRequest();

		int length = dataBytes.length;

		// A 71-byte array is rejected, while 72 or more bytes pass and are kept whole.
		if( length < 72 )
		{
			throw new ResourceException( "The Color halfrone information resource data is corrupted.", resource );
		}

		resource.setData( dataBytes );

		return resource;
	}



	public int getVersion()
	{
		return 1013;
	}
}
