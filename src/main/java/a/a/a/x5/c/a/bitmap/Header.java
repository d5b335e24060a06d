/*
 * Every method writes straight to the wrapped stream, so header fields land in exactly the order
 * the caller writes them.
 */
package a.a.a.x5.c.a.bitmap;

import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Writes BMP header fields: numbers little-endian, as the format stores them; strings as their
 * ASCII bytes.
 */
final class Header
{
	private final DataOutputStream out;

	Header(DataOutputStream out)
	{
		this.out = out;
	}

	void writeString(String value) throws IOException
	{
		out.writeBytes(value);
	}

	void writeInt(int value) throws IOException
	{
		// Swapping the bytes first undoes DataOutputStream's big-endian order, so 54 goes out as
		// 36 00 00 00.
		out.writeInt(Integer.reverseBytes(value));
	}

	void writeShort(short value) throws IOException
	{
		out.writeShort(Short.reverseBytes(value));
	}

	void writeBytes(byte[] bytes) throws IOException
	{
		out.write(bytes);
	}
}
