/*
 * Stores the payload unchanged in a ByteArrayRecord with no checks at all; getVersion returns a
 * fixed constant.
 */
package app.psd.resource.readers;

import app.psd.document.ImageResource;
import app.protocol.packets2.ByteArrayRecord;
import a.a.a.x5.b.a.layout.StreamDecoderFactory;

public class RawResourceReader 
implements StreamDecoderFactory
{
	@Override
	public ImageResource decode( byte[] dataBytes )
	{
		ByteArrayRecord resource = new ByteArrayRecord();
		// Empty or null input is passed to setData as it is.
		resource.setData( dataBytes );
		return resource;
	}



	public int getVersion()
	{
		return 1072;
	}
}
