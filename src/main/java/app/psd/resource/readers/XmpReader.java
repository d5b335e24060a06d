/*
 * Decodes a payload as UTF-8 text, parses it with XmpParser and stores the result on a
 * NamedReferenceRecord. Null input throws NullArgumentException and empty input yields a record
 * with no source. getVersion returns a fixed constant.
 */
package app.psd.resource.readers;

import app.psd.document.ImageResource;
import app.io.files.ByteArraySource;
import app.io.files.Stream;
import app.protocol.packets2.NamedReferenceRecord;
import app.codec.StreamCodec;
import app.convert.NullArgumentException;
import a.a.a.x5.b.a.layout.StreamDecoderFactory;
import app.text.buffer.Encoding;
import xmp.core.parse.XmpParser;

public class XmpReader 
implements StreamDecoderFactory
{
	@Override
	public ImageResource decode( byte[] dataBytes )
	{
		if( dataBytes == null )
		{
			throw new NullArgumentException( "dataBytes" );
		}



		NamedReferenceRecord resource = new NamedReferenceRecord();

		int length = dataBytes.length;
		if( length > 0 )
		{
			StreamCodec codec = new StreamCodec( Encoding.getUtf8() );
			Stream source = new ByteArraySource( dataBytes );
			try
			{
				// The whole array is read as one string, with its full length passed as the byte
				// count.
				String xmpSource = codec.readString( source, dataBytes.length );

				XmpParser parser = new XmpParser( xmpSource );

				// Parser exceptions propagate unwrapped, unlike the thumbnail reader.
				resource.setSource( parser.parse() );
			}
			finally
			{
				// The source stream is closed whether or not parsing succeeds.
				source.close();
			}

		}

		return resource;
	}



	public int getVersion()
	{
		return 1060;
	}
}
