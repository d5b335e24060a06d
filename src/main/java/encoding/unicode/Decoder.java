/*
 * Declares the calls a byte-to-char decoder answers, each one a thin step to another overload. A
 * subclass that overrides only getCharCount(bytes, index, count) and getChars(bytes, byteIndex,
 * byteCount, chars, charIndex) therefore serves every form, flushing ones included.
 */
package encoding.unicode;

/**
 * Turns bytes into chars, possibly keeping state (a partial sequence) between calls. The methods
 * come under two names each (getCharCount = decodeAll/decode, getChars = decodePartial/decodeInto);
 * each name calls its partner, so a subclass overrides one name of every pair.
 */
public abstract class Decoder
{
	protected Decoder()
	{
	}

	/** The number of chars the bytes decode to. */
	public int getCharCount(byte[] bytes, int index, int count)
	{
		return decodeAll(bytes, index, count);
	}

	public int decodeAll(byte[] bytes, int index, int count)
	{
		// Calls straight back into getCharCount, so a subclass must override one of the pair;
		// otherwise the two recurse into each other until the stack overflows.
		return getCharCount(bytes, index, count);
	}

	/** As getCharCount; flush ends the input, so a pending partial sequence counts too. */
	public int getCharCount(byte[] bytes, int index, int count, boolean flush)
	{
		return decode(bytes, index, count, flush);
	}

	/**
	 * Drops flush and counts through the three-argument getCharCount, so a flushing count equals a
	 * plain one unless this method is overridden.
	 */
	public int decode(byte[] bytes, int index, int count, boolean flush)
	{
		return getCharCount(bytes, index, count);
	}

	/** Decodes into chars from charIndex and returns the number of chars written. */
	public int getChars(byte[] bytes, int byteIndex, int byteCount, char[] chars, int charIndex)
	{
		return decodePartial(bytes, byteIndex, byteCount, chars, charIndex);
	}

	public int decodePartial(byte[] bytes, int byteIndex, int byteCount, char[] chars, int charIndex)
	{
		return getChars(bytes, byteIndex, byteCount, chars, charIndex);
	}

	public int getChars(byte[] bytes, int byteIndex, int byteCount, char[] chars, int charIndex, boolean flush)
	{
		return decodeInto(bytes, byteIndex, byteCount, chars, charIndex, flush);
	}

	public int decodeInto(byte[] bytes, int byteIndex, int byteCount, char[] chars, int charIndex, boolean flush)
	{
		// Like decode, this drops flush and writes through the five-argument getChars.
		return getChars(bytes, byteIndex, byteCount, chars, charIndex);
	}

	/** Drops any pending partial sequence. */
	public void reset()
	{
	}
}
