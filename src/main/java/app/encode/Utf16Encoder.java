/*
 * Writes each UTF-16 unit as two bytes in the chosen byte order; a surrogate pair is written as
 * its two units in turn.
 */
package app.encode;

import app.text.buffer.EncoderFallback;

public class Utf16Encoder extends SurrogateEncoder {

    private boolean bigEndian;


    public Utf16Encoder(boolean bigEndian, EncoderFallback fallback) {
        super(fallback);
        this.bigEndian = bigEndian;
    }


    @Override
    protected int getMaxByteCount(int charCount) {
        return (int) (charCount + 1L) << 1;
    }

    @Override
    public int measureBytes(char[] chars, int charIndex, int charCount, boolean flush) {
        // Returns two bytes per input unit without encoding, so neither a pending surrogate nor
        // fallback output is counted.
        return charCount << 1;
    }

    @Override
    protected final void writeSurrogatePair(EncodeBuffer buffer, char highSurrogate, char lowSurrogate) {
        writeChar(buffer, highSurrogate);
        writeChar(buffer, lowSurrogate);
    }

    @Override
    protected final void writeChar(EncodeBuffer buffer, int c) {
        if (this.bigEndian) {
            buffer.writeByte((byte) (c >> 8));
        } else {
            buffer.writeByte((byte) c);
            c = c >> 8;
        }
        // Example for 0x20AC: big-endian writes 0x20 and then 0xAC; little-endian writes 0xAC,
        // shifts c down, and this shared line writes 0x20.
        buffer.writeByte((byte) c);
    }
}
