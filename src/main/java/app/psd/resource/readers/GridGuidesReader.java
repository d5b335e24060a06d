/*
 * Parses a 16-byte header of four big-endian ints (version, width, height, entry count) and then a
 * run of fixed-size entries into PaletteEntry objects held by a PaletteRecord. The entry count
 * must match the remaining length exactly.
 */
package app.psd.resource.readers;

import app.psd.document.ImageResource;
import app.error.ResourceException;
import app.protocol.packets2.PaletteEntry;
import app.protocol.packets2.PaletteRecord;
import a.a.a.x5.b.a.layout.StreamDecoderFactory;
import app.geometry.util.BigEndianCodec;

public class GridGuidesReader 
implements StreamDecoderFactory
{
	@Override
	public ImageResource decode( byte[] dataBytes )
	{
		PaletteRecord resource = new PaletteRecord();

		int length = dataBytes.length;
		if( length < 16 )
		{
			throw new ResourceException( "The grid and guides resource data is corrupted.", resource );
		}

		resource.setVersion( BigEndianCodec.readInt( dataBytes, 0 ) );
		resource.setWidth( BigEndianCodec.readInt( dataBytes, 4 ) );
		resource.setHeight( BigEndianCodec.readInt( dataBytes, 8 ) );

		int count = BigEndianCodec.readInt( dataBytes, 12 );
		// The long cast keeps a huge count from overflowing count * 5. With 26 bytes, 10 remain,
		// so only a count of 2 passes; negative counts never match.
		if( ( length - 16 ) != ( (long) count * 5 ) )
		{
			throw new ResourceException( "Cannot retrieve guides data. The guides count is incorrect.", resource );
		}

		PaletteEntry[] guides = new PaletteEntry[ count ];

		// Each guide takes 5 bytes: a 4-byte position and a 1-byte direction
		for( int i = 0; i < count; i++ )
		{
			PaletteEntry guide = new PaletteEntry();

			int offset = 16 + i * 5;

			// Integer division truncates toward zero: 320 gives 10, 31 gives 0 and -33 gives -1.
			guide.setOffset( BigEndianCodec.readInt( dataBytes, offset ) / 32 );
			// The direction byte is stored signed as read.
			guide.setFlags( dataBytes[ offset + 4 ] );

			guides[ i ] = guide;
		}

		resource.setEntries( guides );

		return resource;
	}



	public int getVersion()
	{
		return 1032;
	}
}
