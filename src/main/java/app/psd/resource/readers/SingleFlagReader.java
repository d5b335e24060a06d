/*
 * Turns the first payload byte into a boolean FlagRecord; getVersion returns a fixed constant.
 */
package app.psd.resource.readers;

import app.psd.document.ImageResource;
import app.protocol.packets2.FlagRecord;
import a.a.a.x5.b.a.layout.StreamDecoderFactory;

public class SingleFlagReader
implements StreamDecoderFactory
{
	@Override
	public ImageResource decode( byte[] dataBytes )
	{
		FlagRecord resource = new FlagRecord();

		// There is no length check, so an empty array throws ArrayIndexOutOfBoundsException. Only
		// a byte of exactly 1 sets the flag to true.
		int flag = dataBytes[ 0 ] & 0xFF;
		resource.setFlag( flag == 1 );

		return resource;
	}



	public int getVersion()
	{
		return 1040;
	}
}
