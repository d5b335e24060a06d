/*
 * Abstract base for decoders that turn bytes into characters. Subclasses supply decodeBytes and
 * decodeChunk. The public entry points decodeBuffered and decode reset the fallback buffer first
 * when flush is true, then delegate to those methods. decode also checks the byte range and the
 * target char index before doing anything else. The fallback policy starts as a "?"
 * ReplacementFallback and can be replaced with setFallback.
 */
package app.text.buffer;

import app.convert.ArgumentOutOfRangeException;
import app.convert.NullArgumentException;
import app.fax.tasks.Annotation2;

/**
 * Decodes bytes into characters, with a replaceable fallback for invalid input.
 */
@Annotation2
public abstract class ByteDecoder {

    private DecoderFallback decoderFallback = new ReplacementFallback();

    private DecoderFallbackBuffer fallbackBuffer;

    protected ByteDecoder() {
    }

    /**
     * Requires i to name an existing byte, so an empty array is rejected even when n is 0. For a
     * 4-byte array, i=3 with n=1 passes, while i=3 with n=2 throws because 5 exceeds the length.
     */
    private static void checkBytes(final byte[] bytes, final int i, final int n) {
        if (bytes == null) {
            throw new NullArgumentException("bytes");
        }
        if (i < 0 || bytes.length <= i) {
            throw new ArgumentOutOfRangeException("byteIndex");
        }
        if (n < 0 || bytes.length < i + n) {
            throw new ArgumentOutOfRangeException("byteCount");
        }
    }

    /**
     * The start index must point at an existing slot, so an empty chars array is always rejected.
     */
    private static void checkChars(final char[] chars, final int i) {
        if (chars == null) {
            throw new NullArgumentException("chars");
        }
        if (i < 0 || chars.length <= i) {
            throw new ArgumentOutOfRangeException("charIndex");
        }
    }

    public abstract int decodeBytes(final byte[] bytes, final int i, final int n);

    /**
     * Unlike decode, this entry point checks no arguments before delegating.
     */
    public int decodeBuffered(final byte[] bytes, final int i, final int n, final boolean flush) {
        if (flush) {
            this.resetFallback();
        }
        return this.decodeBytes(bytes, i, n);
    }

    /**
     * Convert 'bytes' into characters and store the result in 'chars'.
     */
    public abstract int decodeChunk(
            final byte[] bytes,
            final int i, final int n,
            final char[] chars,
            final int j);

    public int decode(
            final byte[] bytes,
            final int i, final int n,
            final char[] chars,
            final int j,
            final boolean flush) {
        
        // Validation runs before the flush reset, so bad arguments throw without touching any
        // fallback state.
        checkBytes(bytes, i, n);
        checkChars(chars, j);
        if (flush) {
            this.resetFallback();
        }
        return this.decodeChunk(bytes, i, n, chars, j);
    }

    /**
     * @param fallback The fallback
     */
    public void setFallback(final DecoderFallback fallback) {
        if (fallback == null) {
            throw new NullArgumentException();
        }
        this.decoderFallback = fallback;
        // Dropping the buffer means resetFallback does nothing until a buffer is held again.
        this.fallbackBuffer = null;
    }

    public void resetFallback() {
        if (this.fallbackBuffer != null) {
            this.fallbackBuffer.reset();
        }
    }
}
