/*
 * Reads a big-endian short and a one-byte flag into a ShortBooleanRecord, rejecting data under
 * three bytes; getVersion returns a fixed constant.
 */
package app.psd.resource.readers;

import app.psd.document.ImageResource;
import app.error.ResourceException;
import app.protocol.packets2.ShortBooleanRecord;
import a.a.a.x5.b.a.layout.StreamDecoderFactory;
import app.geometry.util.BigEndianCodec;

public class QuickMaskReader 
implements StreamDecoderFactory
{
	@Override
	public ImageResource decode( byte[] dataBytes )
	{
		ShortBooleanRecord resource = new ShortBooleanRecord();

		int length = dataBytes.length;

		if( length < 3 )
		{
			throw new ResourceException( "Quick mask information resource data is corrupted", resource );
		}

		resource.setKind( BigEndianCodec.readShort( dataBytes, 0 ) );

		int flag = dataBytes[ 2 ] & 0xFF;
		// Only the value 1 enables the flag; 0, 2 and 255 all give false, and the mask makes 255
		// compare as 255 rather than -1.
		resource.setEnabled( flag == 1 );

		return resource;
	}



	public int getVersion()
	{
		return 1022;
	}
}
