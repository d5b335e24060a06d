/*
 * Splits the whole payload into big-endian shorts stored in a ShortArrayRecord; there is no length
 * check, and getVersion returns a fixed constant.
 */
package app.psd.resource.readers;

import app.psd.document.ImageResource;
import app.protocol.packets2.ShortArrayRecord;
import a.a.a.x5.b.a.layout.StreamDecoderFactory;
import app.geometry.util.BigEndianCodec;

public class LayerGroupReader 
implements StreamDecoderFactory
{
	@Override
	public ImageResource decode( byte[] dataBytes )
	{
		ShortArrayRecord resource = new ShortArrayRecord();
		// Integer division drops an odd trailing byte: 7 bytes give 3 values read at offsets 0, 2
		// and 4, and an empty array gives an empty array.
		resource.setValues( new short[ dataBytes.length / 2 ] );

		for( int i = 0; i < resource.getValues().length; i++ )
		{
			resource.getValues()[ i ] = BigEndianCodec.readShort( dataBytes, i << 1 );
		}

		return resource;
	}



	public int getVersion()
	{
		return 1026;
	}
}
