/*
 * Encodes each char through its two-slot entry in table.encodeTable. Two-byte codes are written
 * inside a shift region opened with '~{', and single bytes are written outside it after closing
 * the region with '~}'. inShift survives between encodeChunk calls, so a region can span chunks,
 * and a completing call closes any open region and resets the flag.
 */
package app.charset.iso2022;

import app.text.buffer.CharToByteCoder;
import app.convert.ArgumentOutOfRangeException;
import app.convert.NullArgumentException;

final class Utf7Encoder extends CharToByteCoder {
    private MathUtil table = MathUtil.DEFAULT;
    private boolean inShift = false;

    @Override
    public final int encodeChars(char[] chars, int charIndex, int charCount, boolean rebuildBuffer) {
        // Sizes the scratch array at four bytes per char plus six, so 3 chars give 18. Only the
        // returned byte count is used.
        byte[] bytes = new byte[((charCount + 1) << 2) + 2];
        return encodeChunk(chars, charIndex, charCount, bytes, 0, rebuildBuffer);
    }

    @Override
    public final int encodeChunk(char[] chars, int charIndex, int charCount, byte[] bytes, int byteIndex, boolean completeConversion) {
        int charEnd;

        if (chars == null)
            throw new NullArgumentException("chars");
        if (bytes == null)
            throw new NullArgumentException("bytes");
        if (charIndex < 0 || charIndex > chars.length)
            throw new ArgumentOutOfRangeException("charIndex");
        if (charCount < 0 || charCount > chars.length - charIndex)
            throw new ArgumentOutOfRangeException("charCount");
        if (byteIndex < 0 || byteIndex > bytes.length)
            throw new ArgumentOutOfRangeException("byteIndex");

        charEnd = charIndex + charCount;

        int i = byteIndex;
        for (int charPos = charIndex; charPos < charEnd; charPos++) {
            char c = chars[charPos];
            byte[] codes = table.encodeTable;
            // Each char owns two adjacent slots, so 'A' (65) reads slots 130 and 131.
            int offset = c << 1;
            byte high = codes[offset];
            byte low = codes[offset + 1];
            // A zero high byte marks a single-byte code
            byte[] encoded;
            if (high != 0) {
                encoded = new byte[]{high, low};
            } else {
                encoded = new byte[]{low};
            }
            byte[] source;
            int length;
            int k;
            byte b;
            if (encoded.length == 2) {
                // A '~' with a two-byte entry is written outside shift mode: any open region is
                // closed first, then both bytes go out unchanged.
                if (c == 126) {
                    if (this.inShift) {
                        bytes[i++] = 126;
                        bytes[i++] = 125;
                        this.inShift = false;
                    }

                    source = encoded;
                    length = encoded.length;

                    for (k = 0; k < length; ++k) {
                        b = source[k];
                        bytes[i++] = b;
                    }
                } else {
                    // Opens a region only at its first two-byte char, so two such chars in a row
                    // give '~{' h1 l1 h2 l2.
                    if (!this.inShift) {
                        bytes[i++] = 126;
                        bytes[i++] = 123;
                        this.inShift = true;
                    }

                    source = encoded;
                    length = encoded.length;

                    for (k = 0; k < length; ++k) {
                        b = source[k];
                        bytes[i++] = b;
                    }
                }
            } else {
                // Closes any open region before a single-byte code, so 'A' after a two-byte char
                // gives '~}' and then 'A'.
                if (this.inShift) {
                    bytes[i++] = 126;
                    bytes[i++] = 125;
                    this.inShift = false;
                }

                source = encoded;
                length = encoded.length;

                for (k = 0; k < length; ++k) {
                    b = source[k];
                    bytes[i++] = b;
                }
            }
        }

        // Only a completing call appends the closing '~}' and clears inShift. Otherwise the region
        // stays open, and the next chunk continues it without writing a new '~{'.
        if (completeConversion) {
            if (this.inShift) {
                bytes[i++] = 126;
                bytes[i++] = 125;
            }

            this.resetFallback();
        }

        return i - byteIndex;
    }

    @Override
    public final void resetFallback() {
        super.resetFallback();
        this.inShift = false;
    }
}
