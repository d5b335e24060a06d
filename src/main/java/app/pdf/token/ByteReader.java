/*
 * Reads bytes from an array in order, keeping a position that each read advances. Every read first
 * checks that the position lies inside the array and throws DataBoundsException otherwise.
 */
package app.pdf.token;

import app.convert.ObjectUtil;
import a.a.a.x5.b.a.array.StringUtils2;
import app.convert.DataBoundsException;

public class ByteReader
{
	private byte[] data;
	private long position = 0;

	public ByteReader(byte[] data)
	{
	this.data = data;

	this.position = 0;
	}

	private void checkBounds()
	{
	// At the end, with position equal to length, any read throws, even readChars(0).
	if (this.position < 0 || this.position >= this.data.length)
	{
	throw new DataBoundsException("Can not peek data. Out of bounds");
	}
	}

	public long remaining()
	{
	return this.data.length - this.position;
	}

	public char[] readChars(int len)
	{
	checkBounds();

	// With 10 bytes and position 8, remaining is 2, so readChars(3) throws and the position stays
	// unchanged.
	if ((long)len > this.remaining())
	{
	throw new DataBoundsException(StringUtils2.formatMessage("Can not take {0} bytes from source", len));
	}

	char[] buff = new char[len];

	// Advances the position past the bytes read. Each byte becomes a char from 0 to 255.
	for (int i = (int)this.position, j = 0, upper = (int)(this.position + len); i < upper; i++, j++)
	{
	buff[j] = (char)(data[i] & 0xFF);
	}

	this.position += len;

	return buff;
	}

	public boolean hasRemaining()
	{
	return this.remaining() > 0;
	}

	public int peekUnsigned()
	{
	checkBounds();

	// Peeking does not advance the position.
	return data[(int)this.position] & 0xFF;
	}

	public byte readByte()
	{
	checkBounds();

	byte result = data[(int)this.position++];

	return result;
	}

	public char readChar()
	{
	checkBounds();

	return ObjectUtil.toChar(data[(int)this.position++]);
	}
}
