/*
 * Turns a byte block into a smaller deflated copy and back, each call with its own Deflater or
 * Inflater that is ended before it returns, so calls share no state; decompress reverses what
 * compress made.
 */
package lib.docs.engine.core.export.pdf.compression;

import java.io.ByteArrayOutputStream;
import java.util.zip.DataFormatException;
import java.util.zip.Deflater;
import java.util.zip.Inflater;

/**
 * Packs the blocks of a blocked byte stream while they are not in use: compress deflates a block,
 * decompress gives back the bytes it was made from.
 */
public final class BlockCompression
{
	private BlockCompression()
	{
	}

	public static byte[] compress(byte[] block)
	{
		// Best speed trades ratio for time, and the zlib wrapper is kept, which the default
		// Inflater in decompress expects.
		Deflater deflater = new Deflater(Deflater.BEST_SPEED);
		try
		{
			deflater.setInput(block);
			deflater.finish();
			ByteArrayOutputStream output = new ByteArrayOutputStream(block.length / 2 + 64);
			byte[] buffer = new byte[8192];
			while (!deflater.finished())
			{
				output.write(buffer, 0, deflater.deflate(buffer));
			}
			return output.toByteArray();
		}
		finally
		{
			deflater.end();
		}
	}

	public static byte[] decompress(byte[] packed)
	{
		Inflater inflater = new Inflater();
		try
		{
			inflater.setInput(packed);
			ByteArrayOutputStream output = new ByteArrayOutputStream(packed.length * 4);
			byte[] buffer = new byte[8192];
			while (!inflater.finished())
			{
				int count = inflater.inflate(buffer);
				// Without this break, truncated input or input that needs a dictionary would loop
				// forever with no output; the bytes inflated so far are returned instead.
				if (count == 0 && (inflater.needsInput() || inflater.needsDictionary()))
				{
					break;
				}
				output.write(buffer, 0, count);
			}
			return output.toByteArray();
		}
		catch (DataFormatException e)
		{
			// Corrupt data surfaces as an unchecked exception.
			throw new IllegalStateException(e);
		}
		finally
		{
			inflater.end();
		}
	}
}
