/*
 * Reads a big-endian count and then, for each entry, two big-endian ints and a Unicode string into
 * parallel arrays on a StringArrayRecord. The read offset moves forward by each string's encoded
 * size. getVersion returns a fixed constant.
 */
package app.psd.resource.readers;

import app.psd.document.ImageResource;
import app.error.ResourceException;
import app.protocol.packets2.StringArrayRecord;
import a.a.a.x5.b.a.layout.ResourceIo;
import a.a.a.x5.b.a.layout.StreamDecoderFactory;
import app.geometry.util.BigEndianCodec;

public class UrlListReader 
implements StreamDecoderFactory
{
	@Override
	public ImageResource decode( byte[] dataBytes )
	{
		StringArrayRecord resource = new StringArrayRecord();

		// For a 20-byte payload, (20 - 4) / 8 is 2, so at most 2 entries are allowed.
		resource.setCount( BigEndianCodec.readInt( dataBytes, 0 ) );

		// Each URL entry takes at least 8 bytes for its key and value
		if( resource.getCount() > ( dataBytes.length - 4 ) / 8 )
		{
			throw new ResourceException( "The URL list resource data is corrupted.", resource );
		}

		// A count of zero or less leaves the arrays unset, and the loop below does not run.
		if( resource.getCount() > 0 )
		{
			resource.setKeys( new int[ resource.getCount() ] );
			resource.setValues( new int[ resource.getCount() ] );
			resource.setNames( new String[ resource.getCount() ] );
		}

		int stringIdOffset = 4;

		for( int i = 0; i < resource.getCount(); i++ )
		{
			resource.getKeys()[ i ] = BigEndianCodec.readInt( dataBytes, stringIdOffset );
			stringIdOffset += 4;

			resource.getValues()[ i ] = BigEndianCodec.readInt( dataBytes, stringIdOffset );
			stringIdOffset += 4;

			String url = ResourceIo.decodeUnicodeAt( dataBytes, stringIdOffset );
			resource.getNames()[ i ] = url;

			// The next entry starts immediately after this string, at the size reported by
			// unicodeStringSize.
			int byteCount = ResourceIo.unicodeStringSize( url );
			stringIdOffset += byteCount;
		}

		return resource;
	}



	public int getVersion()
	{
		return 1054;
	}
}
