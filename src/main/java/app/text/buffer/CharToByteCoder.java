/*
 * Abstract base for encoders that turn characters into bytes. Subclasses implement encodeChars and
 * encodeChunk, and resetFallback clears the state of the current encoder fallback buffer.
 */
package app.text.buffer;

import app.fax.tasks.Annotation2;

/**
 * Encodes characters into bytes, with a replaceable fallback for invalid input.
 */
@Annotation2
public abstract class CharToByteCoder {

    private EncoderFallbackBuffer fallbackBuffer;

    private EncoderFallback encoderFallback = new ValidatedString();

    protected CharToByteCoder() {
    }

    public abstract int encodeChars(
            final char[] chars, final int j, final int k,
            final boolean flush);

    public abstract int encodeChunk(
            final char[] chars,
            final int j, final int k,
            final byte[] bytes,
            final int l,
            final boolean flush);

    /**
     * Does nothing while no fallback buffer is held.
     */
    public void resetFallback() {
        if (this.fallbackBuffer != null) {
            this.fallbackBuffer.reset();
        }
    }
}
