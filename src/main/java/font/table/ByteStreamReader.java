/*
 * Reads big-endian integers and byte runs from a SeekableStream opened by a FontSource. Every seek
 * is shifted by a fixed font offset, so callers give positions counted from the start of the font.
 * The constructor opens the stream and seeks to font position zero. Integer reads throw
 * EndOfStreamException when the stream runs out, while readBytes returns a shorter array instead.
 */
package font.table;

import app.convert.ArrayView;
import app.convert.Disposable2;
import app.io4.EndOfStreamException;
import app.io4.SeekableStream;

// --- Stream shim that applies table offset over byte source ---

final class ByteStreamReader implements Disposable2
{
	private SeekableStream stream;
	private long offset;
	private FontSource source;

	public ByteStreamReader(final FontSource fontSource, final long fontOffset)
	{

		// Open the stream
		stream = fontSource.openFontData();
		source = fontSource;

		// Store offset from start of stream where font exists
		offset = fontOffset;

		// Seek to start of font
		seek(0);

		return;
	}

	public final long length()
	{
		// This is the length of the whole stream; the font offset is not subtracted from it.
		return stream.getLength();
	}

	public final byte readByte()
	{
		int value;

		// Read next byte
		value = stream.readByte();

		if (value == -1)
		{
			throw new EndOfStreamException();
		}

		return (byte) value;
	}

	public final int readUnsignedShort()
	{
		int length;

		byte[] number;

		number = new byte[2];

		// Read two bytes
		length = stream.read(number, 0, 2);

		if ((length == 0) || (length < 2))
		{
			throw new EndOfStreamException();
		}

		// Convert to unsigned int 16
		return (((number[0] & 255) << 8) + ((number[1]) & 255));
	}

	public final int readShort()
	{
		int length;

		byte[] number;

		// Get two bytes
		number = new byte[2];
		length = stream.read(number, 0, 2);

		if ((length == 0) || (length < 2))
		{
			throw new EndOfStreamException();
		}

		// Combine the two bytes, big-endian
		return (((number[0] & 255) << 8) + (((number[1]) & 255)));
	}

	@Override
	public final void dispose()
	{
		// Close the data stream if cacheable is true
		if (source.isCacheable())
		{
			stream.close();
		}
		return;
	}

	public final byte readOneByte()
	{
		int value;

		// Read next byte
		value = stream.readByte();

		if (value == -1)
		{
			throw new EndOfStreamException();
		}

		return (byte) value;
	}

	public final int readUnsignedInt(final int size)
	{
		int value;

		// Initialise value
		value = 0;

		// Reads size bytes big-endian through readByte, so a stream that runs out throws. For
		// example, size 2 over bytes 0x01 and 0x02 gives 0x0102 = 258, and size 0 returns 0.
		for (int i = size; --i >= 0;)
		{
			value = (value << 8) | (readByte() & 255);
		}

		return value;
	}

	public final byte[] readBytes(final int size)
	{
		byte[] value;

		int length;

		// Create matching byte buffer
		value = new byte[size];

		// Read into buffer
		length = stream.read(value, 0, size);

		// On a short read the result is trimmed to the bytes actually read, so callers must check
		// the returned length rather than assume size.
		if (length != size)
		{
			// Create array to hold data read
			byte[] readValue = new byte[length];

			// Copy bytes read to new array
			ArrayView.copyArray(ArrayView.wrap(value), ArrayView.wrap(readValue), length);

			// Return array of bytes read
			return readValue;
		}

		// Succeeded, return entire array
		return value;
	}

	public final void seek(final long position)
	{

		// Seek relative to the start of the font
		stream.seek(position + offset, 0);

		return;
	}
}
