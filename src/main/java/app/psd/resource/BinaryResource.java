/*
 * Resource block whose body is a byte array written as is after the shared header; the reported
 * length is the array size.
 */
package app.psd.resource;

import app.format.blocks.BlockHeader;
import app.imaging.SeekableStream;

/**
 * Resource holding raw bytes.
 */
public class BinaryResource extends BlockHeader
{
	@Override
	public final int getId()
	{
		return 0x54787432;
	}

	@Override
	public final int getLength()
	{
		int length = 0;
		// A null array gives a length of 0.
		if (null != this.data)
		{
			length += this.data.length;
		}
		return length;
	}

	@Override
	public final int getSignature()
	{
		return 0x3842494d;
	}

	@Override
	public final void readBody(SeekableStream writer, int readType)
	{
		// Writes the header and then the data; getLength counts only the data.
		this.writeHeader(writer);
		writer.writeBytes(this.data);
	}

	/**
	 * The data
	 */
	private byte[] data;

	/**
	 * The data
	 */
	public final void setData(byte[] value)
	{
		this.data = value;
	}
}
