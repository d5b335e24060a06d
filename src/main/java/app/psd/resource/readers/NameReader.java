/*
 * Decodes the whole payload as one Unicode string via ResourceIo.decodeUnicode and stores it in a
 * StringRecord; getVersion returns a fixed constant.
 */
package app.psd.resource.readers;

import app.psd.document.ImageResource;
import app.protocol.packets2.StringRecord;
import a.a.a.x5.b.a.layout.ResourceIo;
import a.a.a.x5.b.a.layout.StreamDecoderFactory;

public class NameReader
implements StreamDecoderFactory
{
	@Override
	public ImageResource decode( byte[] dataBytes )
	{
		StringRecord resource = new StringRecord();
		// No length check is done here, so empty or short input depends entirely on decodeUnicode.
		resource.setText( ResourceIo.decodeUnicode( dataBytes ) );

		return resource;
	}



	public int getVersion()
	{
		return 1045;
	}
}
