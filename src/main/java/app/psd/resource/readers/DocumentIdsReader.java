/*
 * Reads one big-endian int from the start of the payload into an IntRequest, and rejects data too
 * short to hold it; getVersion returns a fixed constant.
 */
package app.psd.resource.readers;

import app.psd.document.ImageResource;
import app.error.ResourceException;
import app.protocol.packets2.IntRequest;
import a.a.a.x5.b.a.layout.StreamDecoderFactory;
import app.geometry.util.BigEndianCodec;

public class DocumentIdsReader
implements StreamDecoderFactory
{
	@Override
	public ImageResource decode( byte[] dataBytes )
	{
		IntRequest resource = new IntRequest();

		int length = dataBytes.length;

		if( length < 4 )
		{
			throw new ResourceException( "The Document specific ids resource data is corrupted.", resource );
		}

		// Bytes 00 00 01 00 give 256; anything after the fourth byte is ignored.
		resource.setValue( BigEndianCodec.readInt( dataBytes, 0 ) );

		return resource;
	}



	public int getVersion()
	{
		return 1044;
	}
}
