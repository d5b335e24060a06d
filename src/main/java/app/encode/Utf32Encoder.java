/*
 * Writes each code point as four bytes in the chosen byte order, joining a surrogate pair into one
 * code point first.
 */
package app.encode;

import a.a.a.x5.b.a.array.CharHelper2;
import app.text.buffer.EncoderFallback;

public class Utf32Encoder extends SurrogateEncoder {

    private boolean bigEndian;


    public Utf32Encoder(boolean bigEndian, EncoderFallback fallback) {
        super(fallback);
        this.bigEndian = bigEndian;
    }


    @Override
    protected int getMaxByteCount(int charCount) {
        return (charCount + 1) << 2;
    }

    @Override
    public int measureBytes(char[] chars, int charIndex, int charCount, boolean flush) {
        // Counts four bytes per code point. A high surrogate followed by a low one is counted
        // once, and every other unit, lone surrogates included, is counted as four bytes.
        int count = charCount + charIndex;
        int byteCount = 0;
        for (int i = charIndex; i < count; i++) {
            if (CharHelper2.isSurrogate(chars[i])) {
                if (i + 1 < chars.length && CharHelper2.isHighSurrogate(chars[i]) && CharHelper2.isLowSurrogate(chars[i + 1])) {
                    // we found a valid surrogate pair
                    i++;
                }
            }
            byteCount += 4;
        }
        return byteCount;
    }

    @Override
    protected final void writeSurrogatePair(EncodeBuffer buffer, char highSurrogate, char lowSurrogate) {
        // Example: the pair 0xD83D, 0xDE00 gives 0x1F600, written big-endian as 00 01 F6 00.
        writeChar(buffer, Character.toCodePoint(highSurrogate, lowSurrogate));
    }

    @Override
    protected final void writeChar(EncodeBuffer buffer, int c) {
        if (this.bigEndian) {
            buffer.writeByte((byte) (c >> 24));
            buffer.writeByte((byte) (c >> 16));
            buffer.writeByte((byte) (c >> 8));
            buffer.writeByte((byte) c);
        } else {
            // Little-endian reverses the order and writes the lowest byte first.
            buffer.writeByte((byte) c);
            buffer.writeByte((byte) (c >> 8));
            buffer.writeByte((byte) (c >> 16));
            buffer.writeByte((byte) (c >> 24));
        }
    }
}
