/*
 * Parses an unsigned int, a one-byte flag, two Unicode strings and a trailing unsigned int into a
 * NamedLongRecord. Each field's offset depends on the sizes of the strings before it. There is no
 * length check; getVersion returns a fixed constant.
 */
package app.psd.resource.readers;

import app.psd.document.ImageResource;
import app.protocol.packets2.NamedLongRecord;
import a.a.a.x5.b.a.layout.ResourceIo;
import a.a.a.x5.b.a.layout.StreamDecoderFactory;
import app.geometry.util.BigEndianCodec;

public class VersionInfoReader 
implements StreamDecoderFactory
{
	@Override
	public ImageResource decode( byte[] dataBytes )
	{
		NamedLongRecord resource = new NamedLongRecord();

		resource.setStart( BigEndianCodec.readUnsignedInt( dataBytes, 0 ) );
		// Only a byte of exactly 1 sets the flag.
		resource.setFlag( ( dataBytes[ 4 ] & 0xFF ) == 1 );
		resource.setName2( ResourceIo.decodeUnicodeAt( dataBytes, 5 ) );
		resource.setTitle( ResourceIo.decodeUnicodeAt( dataBytes, 5 + ResourceIo.unicodeStringSize( resource.getName() ) ) );
		// The trailing int begins after the 5 fixed bytes plus the two string sizes reported by
		// unicodeStringSize.
		int offset = 5 + ResourceIo.unicodeStringSize( resource.getName() ) + ResourceIo.unicodeStringSize( resource.getTitle() );
		resource.setEnd( BigEndianCodec.readUnsignedInt( dataBytes, offset ) );

		return resource;
	}



	public int getVersion()
	{
		return 1057;
	}
}
