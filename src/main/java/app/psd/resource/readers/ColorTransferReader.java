/*
 * Checks a colour transfer payload's length and then keeps the raw bytes in a BlobResponse without
 * interpreting them; getVersion returns a fixed constant.
 */
package app.psd.resource.readers;

import app.psd.document.ImageResource;
import app.error.ResourceException;
import app.protocol.packets2.BlobResponse;
import a.a.a.x5.b.a.layout.StreamDecoderFactory;

public class ColorTransferReader
implements StreamDecoderFactory
{
	@Override
	public ImageResource decode( byte[] dataBytes )
	{
		BlobResponse resource = new BlobResponse();

		int length = dataBytes.length;

		// At least 112 bytes are required; longer data passes and trailing bytes are stored along
		// with the rest.
		if( length < 112 )
		{
			throw new ResourceException( "The Color transfer functions resource data is corrupted.", resource );
		}

		resource.setData( dataBytes );

		return resource;
	}



	public int getVersion()
	{
		return 1016;
	}
}
