/*
 * Reads a big-endian int followed by a big-endian double into a DoubleRecord after checking that
 * at least 12 bytes are present; getVersion returns a fixed constant.
 */
package app.psd.resource.readers;

import app.psd.document.ImageResource;
import app.error.ResourceException;
import app.protocol.packets2.DoubleRecord;
import a.a.a.x5.b.a.layout.StreamDecoderFactory;
import app.geometry.util.BigEndianCodec;

public class PixelAspectRatioReader
implements StreamDecoderFactory
{
	@Override
	public ImageResource decode( byte[] dataBytes )
	{
		DoubleRecord resource = new DoubleRecord();

		int length = dataBytes.length;
		// The int takes bytes 0 to 3 and the double bytes 4 to 11, so 12 is the minimum.
		if( length < 12 )
		{
			throw new ResourceException( "The PixelAspectRatio resource data is corrupted.", resource );
		}

		resource.setIndex( BigEndianCodec.readInt( dataBytes, 0 ) );
		resource.setScale( BigEndianCodec.readDouble( dataBytes, 4 ) );

		return resource;
	}



	public int getVersion()
	{
		return 1064;
	}
}
