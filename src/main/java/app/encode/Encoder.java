/*
 * Runs char-to-byte encoding as a template. encodeInto checks the arguments, builds an
 * EncodeBuffer through the createBuffer hook, calls encodeChar until the read cursor reaches the
 * limit, then calls finish and returns the bytes written. Subclasses supply encodeChar, which must
 * advance charPos on every call, and may override createBuffer and finish to keep state between
 * calls.
 */
package app.encode;

import app.convert.ArgumentOutOfRangeException;
import app.convert.NullArgumentException;
import app.text.buffer.EncoderFallback;
import app.text.buffer.EncoderFallbackBuffer;

public abstract class Encoder {

    protected EncoderFallback source;
    protected EncoderFallbackBuffer fallback;

    protected Encoder(EncoderFallback source) {
        this.source = source;
        // source must be non-null; the fallback buffer made here is shared by every later call on
        // this encoder.
        this.fallback = source.createFallbackBuffer();
    }

    protected abstract int getMaxByteCount(int charCount);

    public int getByteCount(char[] chars, int charIndex, int charCount) {
        return this.measureBytes(chars, charIndex, charCount, true);
    }

    public int measureBytes(char[] chars, int charIndex, int charCount, boolean flush) {
        int maxByteCount = getMaxByteCount(charCount);
        // Counts by encoding into a throwaway array, so any state a subclass keeps changes just as
        // in a real encode.
        return this.encodeInto(chars, charIndex, charCount, new byte[maxByteCount], 0, flush);
    }

    public int encode(char[] chars, int charIndex, int charCount, byte[] bytes, int byteIndex) {
        return this.encodeInto(chars, charIndex, charCount, bytes, byteIndex, true);
    }


    /**
     * Encodes the chars into bytes starting at byteIndex and returns the number of bytes written.
     */
    public int encodeInto(char[] chars, int charIndex, int charCount, byte[] bytes, int byteIndex, boolean flush) {
        if (chars == null)
            throw new NullArgumentException("chars");

        if (bytes == null)
            throw new NullArgumentException("bytes");

        if (charIndex < 0 || charIndex > chars.length)
            throw new ArgumentOutOfRangeException("charIndex", "ArgRange_Array");

        if (charCount < 0 || charCount > chars.length - charIndex)
            throw new ArgumentOutOfRangeException("charCount", "ArgRange_Array");

        if (byteIndex < 0 || byteIndex > bytes.length)
            throw new ArgumentOutOfRangeException("byteIndex", "ArgRange_Array");

        // Returns before createBuffer and finish, so an empty call neither flushes nor takes up
        // pending state.
        if (charCount == 0) {
            return 0;
        }

        EncodeBuffer buffer = createBuffer(chars, charIndex, charCount, bytes, byteIndex, flush);

        while (buffer.charPos < buffer.charLimit) {
            encodeChar(buffer);
        }

        finish(buffer);

        // Counts only the bytes written by this call, from byteIndex onward.
        return buffer.bytePos - byteIndex;
    }

    protected abstract void encodeChar(EncodeBuffer buffer);

    protected EncodeBuffer createBuffer(char[] chars, int charIndex, int charCount, byte[] bytes, int byteIndex, boolean flush) {
        return new EncodeBuffer(chars, charIndex, charCount, bytes, byteIndex, flush);
    }

    protected void finish(EncodeBuffer buffer) {
    }
}
