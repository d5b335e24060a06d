/*
 * Base of all fallbacks. Subclasses supply the buffer factory and the size limit, and the static
 * methods give the two stock kinds.
 */
package encoding.unicode;

/**
 * Decides what replaces input that cannot be converted. Serves encoders and decoders alike.
 */
public abstract class EncoderFallback implements EncodingConfig, EncoderSettings
{
	protected EncoderFallback()
	{
	}

	/**
	 * This one abstract method fulfils both interfaces, which declare the same signature.
	 */
	@Override
	public abstract FallbackBuffer createFallbackBuffer();

	/** The most chars one fallback can produce. */
	public abstract int getMaxCharCount();

	/** Throws on invalid input. */
	public static EncoderFallback exception()
	{
		return new ExceptionFallback();
	}

	/** Replaces invalid input with "?". */
	public static EncoderFallback replacement()
	{
		return new ReplacementFallback("?");
	}
}
