/*
 * Reads a big-endian short count and then that many big-endian ints into an IntArrayRecord;
 * getVersion returns a fixed constant.
 */
package app.psd.resource.readers;

import app.psd.document.ImageResource;
import app.protocol.packets2.IntArrayRecord;
import a.a.a.x5.b.a.layout.StreamDecoderFactory;
import app.geometry.util.BigEndianCodec;

public class LayerIdsReader 
implements StreamDecoderFactory
{
	@Override
	public ImageResource decode( byte[] dataBytes )
	{
		IntArrayRecord resource = new IntArrayRecord();
		resource.setCount( BigEndianCodec.readShort( dataBytes, 0 ) );
		// The array length comes from the stored count, not from dataBytes.length, so the payload
		// must hold 2 + 4 * count bytes.
		resource.setValues( new int[ resource.getCount() ] );

		for( int i = 0; i < resource.getCount(); i++ )
		{
			// Entry i starts at 2 + 4 * i, so entry 3 is read from byte 14.
			resource.getValues()[ i ] = BigEndianCodec.readInt( dataBytes, 2 + ( i << 2 ) );
		}

		return resource;
	}



	public int getVersion()
	{
		return 1069;
	}
}
