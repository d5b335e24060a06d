/*
 * Writes a box as a big-endian header of a 32-bit size and a 32-bit type, followed by the getData
 * payload; subclasses supply only the type and the payload.
 */
package app.image.box;

import app.binary.endian.ByteConverter;
import app.binary.endian.EndianBinaryWriter;
import app.io.files.Stream;

public abstract class Box
{
	protected abstract int getType();

	public void write(Stream stream, boolean supportAppendRecords)
	{
	byte[] data = getData();
	// The 8 counts the size and type fields, so a 100-byte payload gives 108; when appending
	// records the size written is 0 instead.
	long boxSize = 8 + data.length;
	long size = supportAppendRecords ? ((long)0) : boxSize;
	size &= 0xFFFFFFFFL;

	if (boxSize > 1L << 32)
	{
	EndianBinaryWriter writer = new EndianBinaryWriter(ByteConverter.getBigEndian(), stream, false);
	try
	{
		if (supportAppendRecords)
		{
			writer.writeUInt32(size);
			writer.writeInt32(getType());
        }
		else
        {
			// Above 2^32 bytes the size field holds 1, and a 64-bit field follows the type.
			writer.writeUInt32(1);
			writer.writeInt32(getType());
			writer.writeInt64(size);
		}
    }
	finally
	{
		writer.dispose();
	}
	}
	else
	{
	EndianBinaryWriter writer = new EndianBinaryWriter(ByteConverter.getBigEndian(), stream, false);
	try
	{
		writer.writeUInt32(size);
		writer.writeInt32(getType());
	}
	finally
	{
		writer.dispose();
	}
	}

	stream.writeBlock(data, 0, data.length);
	}

	protected abstract byte[] getData();
}
