/*
 * Writes each UTF-16 code unit as two bytes in the chosen byte order; a surrogate pair is written
 * as its two units unchanged.
 */
package codec.unicode;

import encoding.unicode.EncoderSettings;

public class Utf16Encoder extends SurrogateEncoder {

    private boolean bigEndian;

    public Utf16Encoder(boolean bigEndian, EncoderSettings settings) {
        super(settings);

        this.bigEndian = bigEndian;
    }

    @Override
    protected int maxOutputLength(int charCount) {
        return (charCount + 1) << 1;
    }

    @Override
    public int encodeNew(char[] input, int charIndex, int charCount, boolean flush) {
        // Counts two bytes per char without running the encoder, so the pending surrogate and the
        // fallback state are left untouched.
        return charCount << 1;
    }

    @Override
    protected final void writeSurrogatePair(EncodeBuffer buf, char high, char low) {
        writeCodePoint(buf, high);
        writeCodePoint(buf, low);
    }

    @Override
    protected final void writeCodePoint(EncodeBuffer buf, int cp) {
        // The (byte) cast keeps the low 8 bits: for example, 0x20AC gives 20 AC big-endian and AC
        // 20 little-endian.
        if (bigEndian) {
            buf.writeByte((byte) (cp >> 8));
        } else {
            buf.writeByte((byte) cp);
            cp >>= 8;
        }
        buf.writeByte((byte) cp);
    }
}
