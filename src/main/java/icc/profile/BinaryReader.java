/*
 * Reads profile data from a stream, reversing the byte order of each multi-byte value the
 * underlying reader returns and turning raw integers into float arrays. Construction rewinds the
 * stream, so seek and getPosition use absolute offsets from its start.
 */
package icc.profile;

import app.io.files.Stream;

public class BinaryReader
{
	private app.io.BinaryReader stream;

	public BinaryReader(Stream input)
	{
		input.setPosition(0L);
		this.stream = new app.io.BinaryReader(input);
	}

	public byte readByte()
	{
		return this.stream.readByte();
	}

	public void seek(long value)
	{
		this.stream.getBaseStream().setPosition(value);
	}

	public byte[] readBytes(int length)
	{
		return this.stream.readBytes(length);
	}

	public int readUInt16()
	{
		int v16 = this.stream.readUInt16();
		// Swaps the two bytes, so 0x3412 from the underlying reader becomes 0x1234; the result
		// stays within 0..65535.
		return ((v16 & 0x000000FF) << 8) | ((v16 >> 8) & 0x000000FF);
	}

	public float[] readByteFractions(int length)
	{
		float[] fractions = new float[length];
		for (int i = 0; i < length; i++)
		{
			int b = readByte() & 0xFF;
			// Maps 0..255 onto 0.0..1.0, so 128 gives about 0.502.
			fractions[i] = b / (float)0xFF;
		}

		return fractions;
	}

	public long readUInt32()
	{
		long v32 = this.stream.readUInt32();
		// Reverses all four bytes, so 0x78563412 becomes 0x12345678; the masks keep the long
		// result within 32 bits and never negative.
		return ((v32 & 0x000000FFL) << 24) | (((v32 >> 8) & 0x0000FF00L) | 
			((v32 >> 24) & (long)0x000000FF) | ((v32 << 8) & 0x00FF0000L));
	}

	public float[] readUInt16Fractions(int length)
	{
		float[] fractions = new float[length];
		for (int i = 0; i < length; i++)
		{
			int s16 = readUInt16() & 0xFFFF;
			fractions[i] = (float)s16 / (float)0xFFFF;
		}

		return fractions;
	}

	public long readUInt64()
	{
		long v64 = this.stream.readInt64Buffered();
		return ((v64 & 0x00000000000000FFL) << 56) | (
			(((v64 >> 56) & 0x00000000000000FFL)) | 
			((v64 >> 40) & 0x000000000000FF00L) | 
			((v64 >> 24) & 0x0000000000FF0000L) | 
			((v64 >> 8) & 0x00000000FF000000L) | 
			((v64 << 8) & 0x000000FF00000000L) | 
			((v64 << 24) & 0x0000FF0000000000L) | 
			((v64 << 40) & 0x00FF000000000000L));
	}

	public float[] readS15Fixed16Array(int length)
	{
		float[] array = new float[length];
		for (int i = 0; i < length; i++)
		{
			// The cast keeps the sign, so 0x00018000 gives 1.5 and 0xFFFF0000 gives -1.0.
			int v = ((int)readUInt32());
			array[i] = ((float)v) / 65536f;
		}

		return array;
	}

	public long[] readUInt32Array(int length)
	{
		long[] array = new long[length];
		for (int i = 0; i < length; i++)
		{
			array[i] = readUInt32();
		}

		return array;
	}

	public long getPosition()
	{
		return this.stream.getBaseStream().getPosition();
	}
}
