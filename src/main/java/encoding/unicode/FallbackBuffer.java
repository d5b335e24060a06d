/*
 * Base of the per-conversion replacement buffer. next and remaining forward to getNextChar and
 * getRemaining, so a subclass that overrides only the decoding-side readers, as
 * ReplacementFallback does, serves the encoding side too.
 */
package encoding.unicode;

/**
 * Holds the replacement produced for one input item that could not be converted. The decoding
 * side is fed unknown bytes (fallback(byte[], int), then getNextChar/getRemaining); the encoding
 * side is fed an unencodable char (fallback(char, int), then next/remaining). A subclass
 * overrides the side it serves; the other side gives nothing.
 */
public abstract class FallbackBuffer
{
	protected FallbackBuffer()
	{
	}

	/** True when a replacement is ready to be read. */
	public boolean fallback(byte[] bytesUnknown, int index)
	{
		return false;
	}

	public char getNextChar()
	{
		// (char) 0 signals that no replacement char is left.
		return (char) 0;
	}

	public int getRemaining()
	{
		return 0;
	}

	/** True when a replacement is ready to be read. */
	public boolean fallback(char charUnknown, int index)
	{
		return false;
	}

	public int next()
	{
		// Widens the char from getNextChar, so 0 again means nothing is left.
		return getNextChar();
	}

	public int remaining()
	{
		return getRemaining();
	}

	public void reset()
	{
	}
}
