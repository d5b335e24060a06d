/*
 * Stores only the first payload byte in a ByteRecord, rejecting an empty array; getVersion returns
 * a fixed constant.
 */
package app.psd.resource.readers;

import app.psd.document.ImageResource;
import app.error.ResourceException;
import app.protocol.packets2.ByteRecord;
import a.a.a.x5.b.a.layout.StreamDecoderFactory;

public class IccUntaggedReader
implements StreamDecoderFactory
{
	public IccUntaggedReader()
	{
	}



	@Override
	public ImageResource decode( byte[] dataBytes )
	{
		ByteRecord resource = new ByteRecord();

		int length = dataBytes.length;

		// Since array lengths are never negative, this fires only for an empty array.
		if( length <= 0 )
		{
			throw new ResourceException( "The IccUntagged resource data is corrupted.", resource );
		}

		// Bytes after the first are ignored.
		resource.setValue( dataBytes[ 0 ] );
		return resource;
	}



	public int getVersion()
	{
		return 1041;
	}
}
