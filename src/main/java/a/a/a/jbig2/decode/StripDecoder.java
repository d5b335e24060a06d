package a.a.a.jbig2.decode;

import app.io4.MemoryStream;
import app.io4.SeekableStream;

public final class StripDecoder
{
	private DecoderContext primary = null, secondary = null;
	private MemoryStream pixels;
	
	public StripDecoder(SeekableStream primary, SeekableStream support)
	{
		if(support != null)
		{
			this.secondary = new DecoderContext(support, null);
		}

		// The support context is built first and handed to the primary one.
		this.primary = new DecoderContext(primary, this.secondary);

		if(this.primary.getPageData() != null)
		{
			this.pixels = new MemoryStream(this.primary.getPageData());
		}
	}
	
	/**
	 Reads the next byte of the page data.
	 Returns the inverted byte, or -1 when no byte is read or the end of the data has been reached.
	*/
	public final int getFillOrder()
	{
		if(this.pixels == null)
			return -1;

		int result = this.pixels.readByte();

		if(result == -1)
			return -1;

		// The position check runs after reading, so the final byte of the data is still returned;
		// byte 0x0F returns 0xF0.
		if(this.pixels.getPosition() > this.pixels.getLength())
			return -1;

		return (~result & 0xFF);
	}
}
