/*
 * Hands the payload unchanged to a new ByteArrayWrapperRecord; unlike the other readers, it has no
 * getVersion method.
 */
package app.psd.resource.readers;

import app.psd.document.ImageResource;
import app.protocol.packets2.ByteArrayWrapperRecord;
import a.a.a.x5.b.a.layout.StreamDecoderFactory;

public class PassthroughReader 
implements StreamDecoderFactory
{
	public PassthroughReader()
	{
	}



	@Override
	public ImageResource decode( byte[] dataBytes )
	{
		// Null or empty input is passed straight to the record constructor.
		return new ByteArrayWrapperRecord( dataBytes );
	}
}
