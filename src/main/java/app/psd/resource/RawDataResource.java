package app.psd.resource;

import app.format.blocks.BlockHeader;
import app.imaging.SeekableStream;

/** 
 Resource whose body is written out as stored bytes
*/
public abstract class RawDataResource extends BlockHeader
{
	/** 
	 Gets header block signature
	*/
	@Override
	public final int getSignature()
	{
		return 0x3842494d;
	}

	/** 
	 Writes the resource body
	 
	 @param writer The writer
	*/
	@Override
	public void readBody(SeekableStream writer, int readType)
	{
		///  write header info
		this.writeHeader(writer);
		// The stored bytes are written verbatim with no padding, so getLength in subclasses has to
		// match their count.
		writer.writeBytes(this.data);
	}

	/** 
	 The data
	*/
	private byte[] data;
	protected final byte[] getData()
	{
		return this.data;
	}
	protected final void setData(byte[] value)
	{
		this.data = value;
	}
}
