/*
 * Gives the stock fallbacks for decoding; since this class extends EncoderFallback, every decoder
 * fallback can also serve an encoder.
 */
package encoding.unicode;

/**
 * The fallback of the decoding direction.
 */
public abstract class DecoderFallback extends EncoderFallback
{
	protected DecoderFallback()
	{
	}

	/** Throws on invalid bytes. */
	public static DecoderFallback exception()
	{
		return new ExceptionFallback();
	}

	/** Replaces invalid bytes with U+FFFD. */
	public static DecoderFallback replacement()
	{
		return new ReplacementFallback("\uFFFD");
	}
}
