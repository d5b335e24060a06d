package app.filter;

/**
 * Represents a simple filter that can be applied
 * to decode data stored in a buffer.
 *
 */

public interface ByteFilter {
	/**
	 * Decodes a whole buffer at once, unlike Filter, which works on streams.
	 */
	public abstract byte[] decode(byte[] input, Object... args);
}
