/*
 * Declares the buffer factory that EncoderFallback implements for encoders.
 */
package encoding.unicode;

/**
 * What a char encoder needs from its fallback: a fresh buffer per encoder.
 */
public interface EncoderSettings
{
	FallbackBuffer createFallbackBuffer();
}
