/*
 * Decodes a fixed 10-byte layout into a HeaderRecord: a short, a single byte, an int and a short,
 * all big-endian; getVersion returns a fixed constant.
 */
package app.psd.resource.readers;

import app.psd.document.ImageResource;
import app.error.ResourceException;
import app.protocol.packets2.HeaderRecord;
import a.a.a.x5.b.a.layout.StreamDecoderFactory;
import app.geometry.util.BigEndianCodec;

public class PrintFlagsReader 
implements StreamDecoderFactory
{
	@Override
	public ImageResource decode( byte[] dataBytes )
	{
		HeaderRecord resource = new HeaderRecord();

		int length = dataBytes.length;

		if( length < 10 )
		{
			throw new ResourceException( "The PrintFlags resource data is corrupted.", resource );
		}

		resource.setKind( BigEndianCodec.readShort( dataBytes, 0 ) );
		// Byte 3 is skipped, so the int that follows is read from offset 4.
		resource.setFlag( dataBytes[ 2 ] );
		resource.setSize( BigEndianCodec.readInt( dataBytes, 4 ) );
		// The last field ends at byte 9, which is why 10 bytes are required.
		resource.setExtra( BigEndianCodec.readShort( dataBytes, 8 ) );

		return resource;
	}



	public int getVersion()
	{
		return 10000;
	}
}
