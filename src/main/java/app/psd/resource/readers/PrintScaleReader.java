/*
 * Decodes a big-endian short followed by three big-endian floats into a Vector3Record, requiring
 * at least 14 bytes; getVersion returns a fixed constant.
 */
package app.psd.resource.readers;

import app.psd.document.ImageResource;
import app.error.ResourceException;
import app.protocol.packets2.Vector3Record;
import a.a.a.x5.b.a.layout.StreamDecoderFactory;
import app.geometry.util.BigEndianCodec;

public class PrintScaleReader 
implements StreamDecoderFactory
{
	@Override
	public ImageResource decode( byte[] dataBytes )
	{
		Vector3Record resource = new Vector3Record();

		int length = dataBytes.length;
		if( length < 14 )
		{
			throw new ResourceException( "The PrintScale resource data is corrupted.", resource );
		}

		resource.setKind( BigEndianCodec.readShort( dataBytes, 0 ) );
		// The floats are packed with no padding at offsets 2, 6 and 10, so the last one ends at
		// byte 13.
		resource.setX( BigEndianCodec.readFloat( dataBytes, 2 ) );
		resource.setY( BigEndianCodec.readFloat( dataBytes, 6 ) );
		resource.setZ( BigEndianCodec.readFloat( dataBytes, 10 ) );

		return resource;
	}



	public int getVersion()
	{
		return 1062;
	}
}
