/*
 * Declares the same buffer factory for decoders; EncoderFallback implements both.
 */
package encoding.unicode;

/**
 * What a byte decoder needs from its fallback: a fresh buffer per decoder.
 */
public interface EncodingConfig
{
	FallbackBuffer createFallbackBuffer();
}
