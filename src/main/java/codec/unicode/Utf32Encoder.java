/*
 * Writes each code point as four bytes in the chosen byte order, combining a surrogate pair into
 * one code point first.
 */
package codec.unicode;

import app.convert.CharCategories;
import encoding.unicode.EncoderSettings;

public class Utf32Encoder extends SurrogateEncoder {

    private boolean bigEndian;

    public Utf32Encoder(boolean bigEndian, EncoderSettings settings) {
        super(settings);

        this.bigEndian = bigEndian;
    }

    @Override
    protected int maxOutputLength(int charCount) {
        return (charCount + 1) << 2;
    }

    @Override
    public int encodeNew(char[] input, int charIndex, int charCount, boolean flush) {
        int end = charIndex + charCount;
        int result = 0;

        // Counts four bytes for each non-surrogate, each lone surrogate and each high-low pair,
        // skipping the pair's low half: for example, [A, H, L] gives 8.
        for (int i = charIndex; i < end; i++) {
            result += 4;
            if (!CharCategories.isSurrogate(input[i])) {
                continue;
            }

            if (i + 1 < input.length && CharCategories.isHighSurrogate(input[i]) && CharCategories.isLowSurrogate(input[i + 1])) {
                i++;
            }
        }
        return result;
    }

    @Override
    protected final void writeSurrogatePair(EncodeBuffer buf, char high, char low) {
        // For example, D83D DE00 combines to 0x1F600, which is written big-endian as 00 01 F6 00.
        int cp = Character.toCodePoint(high, low);
        writeCodePoint(buf, cp);
    }

    @Override
    protected final void writeCodePoint(EncodeBuffer buf, int cp) {
        if (bigEndian) {
            buf.writeByte((byte) (cp >> 24));
            buf.writeByte((byte) (cp >> 16));
            buf.writeByte((byte) (cp >>  8));
            buf.writeByte((byte)  cp);
        } else {
            // Little-endian reverses the byte order, so 0x1F600 becomes 00 F6 01 00.
            buf.writeByte((byte) cp);
            buf.writeByte((byte) (cp >>  8));
            buf.writeByte((byte) (cp >> 16));
            buf.writeByte((byte) (cp >> 24));
        }
    }
}
