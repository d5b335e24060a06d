/*
 * An abstract alias of Decoder that adds no members of its own.
 */
package encoding.unicode;

/**
 * The text-decoder name of {@link Decoder}; same behaviour.
 */
public abstract class TextDecoder extends Decoder
{
	protected TextDecoder()
	{
	}
}
