/*
 * Makes fallback buffers that never produce text: both fallback methods throw ArgumentException
 * naming the input that failed and its index.
 */
package encoding.unicode;

import app.convert.ArgumentException;

/**
 * Throws ArgumentException for the first byte or char that cannot be converted.
 */
public final class ExceptionFallback extends DecoderFallback
{
	@Override
	public FallbackBuffer createFallbackBuffer()
	{
		return new FallbackBuffer()
		{
			@Override
			public boolean fallback(byte[] bytesUnknown, int index)
			{
				StringBuilder hex = new StringBuilder();
				for (byte b : bytesUnknown)
				{
					// Each byte is masked to 0–255 so that negative bytes print as two hex digits;
					// for example, bytes (byte) 0x81 and 0x0A give "[81][0A]".
					hex.append('[').append(String.format("%02X", b & 0xFF)).append(']');
				}
				throw new ArgumentException("Unable to translate bytes " + hex + " at index " + index + " from specified code page to Unicode.", "bytesUnknown");
			}

			@Override
			public boolean fallback(char charUnknown, int index)
			{
				throw new ArgumentException(String.format("Unable to translate Unicode character \\u%04X at index %d to specified code page.", (int) charUnknown, index), "chars");
			}
		};
	}

	@Override
	public int getMaxCharCount()
	{
		// Zero, because a throwing fallback never contributes chars.
		return 0;
	}

	@Override
	public boolean equals(Object obj)
	{
		return obj instanceof ExceptionFallback;
	}

	@Override
	public int hashCode()
	{
		// A constant, because every ExceptionFallback equals every other one.
		return 879;
	}
}
