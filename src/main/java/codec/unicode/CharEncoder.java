/*
 * Base for the char-to-byte encoders: every public entry point ends in encodeRange, which checks
 * the arguments, builds an EncodeBuffer through createBuffer, calls the subclass's encodeStep
 * until all input chars in the range are consumed, and then calls finish. Subclasses supply
 * maxOutputLength, the per-char step and, if needed, a finish hook. state is the fallback buffer
 * created from the settings; subclasses share it to replace chars they cannot encode.
 */
package codec.unicode;

import app.convert.ArgumentNullException;
import app.convert.ArgumentOutOfRangeException;
import encoding.unicode.EncoderSettings;
import encoding.unicode.FallbackBuffer;

public abstract class CharEncoder {
    protected EncoderSettings settings;
    protected FallbackBuffer state;

    protected CharEncoder(EncoderSettings settings)
    {
        this.settings = settings;
        state = settings.createFallbackBuffer();
    }

    protected abstract int maxOutputLength(int charCount);

    public int encode(char[] input, int charIndex, int charCount) {
        return encodeNew(input, charIndex, charCount, true);
    }

    public int encodeNew(char[] input, int charIndex, int charCount, boolean flush) {
        // Encodes into a scratch array sized by maxOutputLength, so the bytes are discarded and
        // only their count is returned.
        byte[] output = new byte[maxOutputLength(charCount)];
        return encodeRange(input, charIndex, charCount, output, 0, flush);
    }

    public int encodeTo(char[] input, int charIndex, int charCount, byte[] output, int byteIndex) {
        return encodeRange(input, charIndex, charCount, output, byteIndex, true);
    }

    public int encodeRange(char[] chars, int charIndex, int charCount, byte[] bytes, int byteIndex, boolean flush) {
        if (chars == null)
            throw new ArgumentNullException("chars");

        if (bytes == null)
            throw new ArgumentNullException("bytes");

        if (charIndex < 0 || charIndex > chars.length)
            throw new ArgumentOutOfRangeException("charIndex", "ArgRange_Array");

        if (charCount < 0 || charCount > chars.length - charIndex)
            throw new ArgumentOutOfRangeException("charCount", "ArgRange_Array");

        if (byteIndex < 0 || byteIndex > bytes.length)
            throw new ArgumentOutOfRangeException("byteIndex", "ArgRange_Array");

        // An empty range returns before createBuffer and finish run, so nothing is written even
        // when flush is true.
        if (charCount == 0)
            return 0;

        EncodeBuffer buf = createBuffer(chars, charIndex, charCount, bytes, byteIndex, flush);
        while (buf.inputPos < buf.inputEnd)
            encodeStep(buf);

        finish(buf);
        // Returns the bytes written by this call: for example, byteIndex 4 and a final outputPos
        // of 10 give 6.
        return buf.outputPos - byteIndex;
    }

    protected abstract void encodeStep(EncodeBuffer buf);

    protected void finish(EncodeBuffer buf) {
    }

    protected EncodeBuffer createBuffer(char[] chars, int charIndex, int charCount, byte[] bytes, int byteIndex, boolean flush) {
        return new EncodeBuffer(chars, charIndex, charCount, bytes, byteIndex, flush);
    }
}
