/*
 * Encodes chars to ISCII one byte per char using CODES, which inverts ScriptDecoder.OFFSETS,
 * measured from the block base fixed at construction. encodeChars counts by encoding into a
 * scratch buffer, and flush has no effect.
 */
package app.charset.iso2022;

import app.text.buffer.CharToByteCoder;
import app.convert.ArgumentOutOfRangeException;
import app.convert.NullArgumentException;

/**
 * ISCII encoder for the Indic script named by its script code (see ScriptDecoder). ASCII passes
 * through; characters of the script's Unicode block that ISCII has become their ISCII byte; every
 * other character becomes '?'. No state carries between calls.
 */
final class ScriptEncoder extends CharToByteCoder {

    /** ISCII byte for each offset in the script's Unicode block; 0 where none. */
    private static final byte[] CODES = new byte[0x80];

    static {
        // Inverts OFFSETS: the byte at index i is 0xA1 + i. If two bytes shared an offset the
        // later one would win, and offsets must lie in 0..0x7F to index CODES.
        for (int i = 0; i < ScriptDecoder.OFFSETS.length; i++) {
            int offset = ScriptDecoder.OFFSETS[i];
            if (offset != 0) {
                CODES[offset] = (byte) (0xA1 + i);
            }
        }
    }

    private final int base;

    ScriptEncoder(byte script) {
        this.base = ScriptDecoder.blockBase(script);
    }

    @Override
    public final int encodeChars(char[] chars, int charIndex, int charCount, boolean flush) {
        // One byte per char; only the count is returned.
        return encodeChunk(chars, charIndex, charCount, new byte[charCount], 0, flush);
    }

    @Override
    public final int encodeChunk(char[] chars, int charIndex, int charCount, byte[] bytes, int byteIndex, boolean flush) {
        if (chars == null)
            throw new NullArgumentException("chars");
        if (bytes == null)
            throw new NullArgumentException("bytes");
        if (charIndex < 0 || charCount < 0 || charCount > chars.length - charIndex)
            throw new ArgumentOutOfRangeException("charIndex");
        // The output needs exactly charCount bytes from byteIndex.
        if (byteIndex < 0 || bytes.length - byteIndex < charCount)
            throw new ArgumentOutOfRangeException("byteIndex");
        for (int i = charIndex; i < charIndex + charCount; i++) {
            char c = chars[i];
            byte b;
            if (c < 0x80) {
                b = (byte) c;
            } else if (c >= this.base && c < this.base + 0x80 && CODES[c - this.base] != 0) {
                b = CODES[c - this.base];
            } else {
                b = (byte) '?';
            }
            bytes[byteIndex++] = b;
        }
        return charCount;
    }
}
