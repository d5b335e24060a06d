/*
 * Reads one big-endian short into a WordRecord and accepts only a payload of exactly two bytes;
 * getVersion returns a fixed constant.
 */
package app.psd.resource.readers;

import app.psd.document.ImageResource;
import app.error.ResourceException;
import app.protocol.packets2.WordRecord;
import a.a.a.x5.b.a.layout.StreamDecoderFactory;
import app.geometry.util.BigEndianCodec;

public class TransparencyIndexReader 
implements StreamDecoderFactory
{
	@Override
	public ImageResource decode( byte[] dataBytes )
	{
		WordRecord resource = new WordRecord();

		int length = dataBytes.length;

		// Unlike the other readers, extra bytes are rejected as well, so both 1-byte and 3-byte
		// payloads fail.
		if( length != 2 )
		{
			throw new ResourceException( "The transparency index resource is corrupted.", resource );
		}

		resource.setValue( BigEndianCodec.readShort( dataBytes, 0 ) );

		return resource;
	}



	public int getVersion()
	{
		return 1047;
	}
}
