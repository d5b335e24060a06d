/*
 * Reads one big-endian short from the start of the payload into a ShortRecord and rejects data
 * shorter than two bytes; getVersion returns a fixed constant.
 */
package app.psd.resource.readers;

import app.psd.document.ImageResource;
import app.error.ResourceException;
import app.protocol.packets2.ShortRecord;
import a.a.a.x5.b.a.layout.StreamDecoderFactory;
import app.geometry.util.BigEndianCodec;

public class LayerStateReader 
implements StreamDecoderFactory
{
	@Override
	public ImageResource decode( byte[] dataBytes )
	{
		ShortRecord resource = new ShortRecord();

		int length = dataBytes.length;

		if( length < 2 )
		{
			throw new ResourceException( "The Layer state resource data is corrupted.", resource );
		}

		// Bytes 80 00 give -32768 because the short is signed; extra bytes are ignored.
		resource.setValue( BigEndianCodec.readShort( dataBytes, 0 ) );

		return resource;
	}



	public int getVersion()
	{
		return 1024;
	}
}
