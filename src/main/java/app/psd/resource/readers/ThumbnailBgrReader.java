/*
 * Specialises ThumbnailReader by supplying a PlanarThumbnailRecord and packing the three colour
 * planes in the opposite byte order from the base class; header parsing and validation are
 * inherited.
 */
package app.psd.resource.readers;

import app.protocol.packets2.PlanarThumbnailRecord;
import app.protocol.packets2.ThumbnailRecord;

public class ThumbnailBgrReader 
extends ThumbnailReader
{
	public ThumbnailBgrReader()
	{
	}



	@Override
	public int getVersion()
	{
		return 1033;
	}



	@Override
	protected final ThumbnailRecord createResource()
	{
		// Called first by ThumbnailReader.decode, so exceptions thrown during decoding also carry
		// this record type.
		return new PlanarThumbnailRecord();
	}



	@Override
	protected final int[] readPlanarColors( byte[] dataBytes, int pixelCount )
	{
		int[] colors = new int[ pixelCount ];

		// The first plane goes to the lowest byte, the third plane to bits 16-23
		for( int i = 0; i < pixelCount; i++ )
		{
			// Adding 256 and then masking leaves the byte value unchanged: 0x80 becomes 0x180 and
			// then 0x80 again.
			int r = 0xFF & ( ( 0xFF & ( dataBytes[ 28 + i ] ) ) + 256 );
			int g = 0xFF & ( ( 0xFF & ( dataBytes[ 28 + i + pixelCount ] ) ) + 256 );
			int b = 0xFF & ( ( 0xFF & ( dataBytes[ 28 + i + ( pixelCount * 2 ) ] ) ) + 256 );

			// Planes 0x11, 0x22 and 0x33 give 0xFF332211, whereas the base class gives 0xFF112233.
			colors[ i ] = 0xFF << 24 | r | g << 8 | b << 16;
		}

		return colors;
	}
}
