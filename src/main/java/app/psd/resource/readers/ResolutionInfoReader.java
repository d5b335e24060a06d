/*
 * Decodes a 16-byte payload as two identical 8-byte groups into a RectRecord. Each group holds an
 * unsigned 32-bit value, converted through ValueConverter.toLongByType and wrapped in a PackedId,
 * followed by two big-endian shorts. getVersion returns a fixed constant.
 */
package app.psd.resource.readers;

import app.psd.document.ImageResource;
import app.error.ResourceException;
import app.protocol.packets2.PackedId;
import app.protocol.packets2.RectRecord;
import a.a.a.x5.b.a.convert.ValueConverter;
import a.a.a.x5.b.a.layout.StreamDecoderFactory;
import app.geometry.util.BigEndianCodec;

public class ResolutionInfoReader 
implements StreamDecoderFactory
{
	@Override
	public ImageResource decode( byte[] dataBytes )
	{
		RectRecord resource = new RectRecord();

		int length = dataBytes.length;
		if( length < 16 )
		{
			throw new ResourceException( "The ResolutionInfo resource data is corrupted.", resource );
		}

		// readUnsignedInt keeps values of 0x80000000 and above positive before conversion.
		resource.setTopLeft( new PackedId( ValueConverter.toLongByType( BigEndianCodec.readUnsignedInt( dataBytes, 0 ), 10 ) ) );
		resource.setX1( BigEndianCodec.readShort( dataBytes, 4 ) );
		resource.setX2( BigEndianCodec.readShort( dataBytes, 6 ) );
		// The second group starts at byte 8 and repeats the layout of bytes 0 to 7.
		resource.setBottomRight( new PackedId( ValueConverter.toLongByType( BigEndianCodec.readUnsignedInt( dataBytes, 8 ), 10 ) ) );
		resource.setY1( BigEndianCodec.readShort( dataBytes, 12 ) );
		resource.setY2( BigEndianCodec.readShort( dataBytes, 14 ) );

		return resource;
	}



	public int getVersion()
	{
		return 1005;
	}
}
