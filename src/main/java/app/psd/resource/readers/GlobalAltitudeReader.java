/*
 * Decodes a single big-endian int from the first four bytes into an IntResponse and rejects
 * shorter data; getVersion returns a fixed constant.
 */
package app.psd.resource.readers;

import app.psd.document.ImageResource;
import app.error.ResourceException;
import app.protocol.packets2.IntResponse;
import a.a.a.x5.b.a.layout.StreamDecoderFactory;
import app.geometry.util.BigEndianCodec;

public class GlobalAltitudeReader 
implements StreamDecoderFactory
{
	@Override
	public ImageResource decode( byte[] dataBytes )
	{
		IntResponse resource = new IntResponse();

		int length = dataBytes.length;

		if( length < 4 )
		{
			throw new ResourceException( "The Global altitude resource data is corrupted.", resource );
		}

		// Only bytes 0 to 3 are read, so 00 00 00 1E yields 30 and any extra bytes are ignored.
		resource.setValue( BigEndianCodec.readInt( dataBytes, 0 ) );

		return resource;
	}



	public int getVersion()
	{
		return 1049;
	}
}
