/*
 * Wraps a caption digest payload in a DataBlockRecord after checking its length; the bytes are
 * stored whole and not parsed, and getVersion returns a fixed constant.
 */
package app.psd.resource.readers;

import app.psd.document.ImageResource;
import app.error.ResourceException;
import app.protocol.packets2.DataBlockRecord;
import a.a.a.x5.b.a.layout.StreamDecoderFactory;

public class CaptionDigestReader 
implements StreamDecoderFactory
{
	@Override
	public ImageResource decode( byte[] dataBytes )
	{
		DataBlockRecord resource = new DataBlockRecord();

		int length = dataBytes.length;
		// Any array shorter than 16 bytes, empty included, is rejected; longer arrays are accepted
		// as they are.
		if( length < 16 )
		{
			throw new ResourceException( "The CaptionDigest resource data is corrupted.", resource );
		}

		resource.setData( dataBytes );

		return resource;
	}



	public int getVersion()
	{
		return 1061;
	}
}
