/*
 * Decodes bytes to chars using a mode flag. Outside shift mode each byte becomes one char via
 * decodeSingle, except that a tilde is held back to see what follows it. Inside shift mode,
 * printable bytes are paired and looked up in table.decodeTable. The flag and a one-byte lookahead
 * live in fields, so a sequence split across decodeChunk calls continues correctly; resetFallback
 * clears both.
 */
package app.charset.iso2022;

import app.text.buffer.ByteDecoder;
import app.convert.ArgumentOutOfRangeException;
import app.convert.NullArgumentException;

final class Utf7Decoder extends ByteDecoder {

    private MathUtil table = MathUtil.DEFAULT;
    private boolean inShift = false;
    /**
     * Holds at most one lead byte (pendingCount is only ever 0 or 1) while it waits for the byte
     * that completes a pair.
     */
    private byte[] pendingBytes = new byte[2];
    /**
     * pendingChars[0] holds the '?' that is written out if the stream ends while a byte is
     * pending. pendingIndex moves in step with pendingCount.
     */
    private char[] pendingChars = new char[2];
    private int pendingCount = 0;
    private int pendingIndex = 0;

    /**
     * Joins lead and trail into an unsigned 16-bit index; for example bytes 0xB0 and 0xA1 give
     * 0xB0A1. The masking stops negative bytes from sign-extending.
     */
    private char decodeChar(byte b0, byte b1) {
        int code = ((b0 & 0xFF) << 8) | (b1 & 0xFF);
        return table.decodeTable[code];
    }

    private void reset() {
        this.pendingBytes = new byte[2];
        this.pendingCount = 0;
        this.pendingChars = new char[2];
        this.pendingIndex = 0;
    }

    /**
     * ASCII bytes other than '~' map to themselves, 0x80 and 0xFF have fixed chars, and every
     * other byte becomes '?'. For example 0x41 gives 'A' and 0x90 gives '?'.
     */
    private static char decodeSingle(byte b) {
        int i = b & 0xFF;

        if (i < 0x80 && i != 0x7e) {
            return (char) i;
        } else if (i == 0x80) {
            return (char) 0x20ac;
        } else if (i == 0xff) {
            return (char) 0xf8f5;
        } else {
            return (char) 0x3f;
        }
    }

    @Override
    public final int decodeBytes(byte[] bytes, int index, int count) {
        return decodeBuffered(bytes, index, count, false);
    }

    @Override
    public final int decodeBuffered(byte[] bytes, int byteIndex, int byteCount, boolean rebuildBuffer) {
        if (bytes == null)
            throw new NullArgumentException("bytes");

        if (byteIndex < 0 || byteIndex > bytes.length)
            throw new ArgumentOutOfRangeException("index");
        if (byteCount < 0 || byteCount > bytes.length - byteIndex)
            throw new ArgumentOutOfRangeException("count");

        // Output is sized at one char per input byte plus one for a carried pending byte. Only the
        // count is returned, so this path serves counting, and the shift and pending state is kept.
        char[] chars = new char[byteCount + 1];
        // Copies are saved rather than references, because decode writes into pendingBytes and
        // pendingChars in place. The finally block restores them even if decode throws, and also
        // undoes the resetFallback that runs when rebuildBuffer is true.
        boolean savedShift = inShift;
        byte[] savedBytes = pendingBytes.clone();
        char[] savedChars = pendingChars.clone();
        int savedCount = pendingCount;
        int savedIndex = pendingIndex;
        try {
            return decode(bytes, byteIndex, byteCount, chars, 0, rebuildBuffer);
        } finally {
            inShift = savedShift;
            pendingBytes = savedBytes;
            pendingChars = savedChars;
            pendingCount = savedCount;
            pendingIndex = savedIndex;
        }
    }

    @Override
    public final int decodeChunk(byte[] bytes, int byteIndex, int byteCount, char[] chars, int charIndex) {
        return decode(bytes, byteIndex, byteCount, chars, charIndex, false);
    }

    @Override
    public final int decode(byte[] bytes, int byteIndex, int byteCount, char[] chars, int charIndex, boolean completeConversion) {
        byte b;

        if (bytes == null)
            throw new NullArgumentException("bytes");
        if (chars == null)
            throw new NullArgumentException("chars");

        if (byteIndex < 0 || byteIndex > bytes.length)
            throw new ArgumentOutOfRangeException("byteIndex");
        if (byteCount < 0 || byteIndex + byteCount > bytes.length)
            throw new ArgumentOutOfRangeException("byteCount");
        if (charIndex < 0 || charIndex > chars.length)
            throw new ArgumentOutOfRangeException("charIndex");

        int u = charIndex;
        // '~{' switches to two-byte mode, '~}' switches back to single bytes
        while (byteCount-- > 0) {
            b = bytes[byteIndex++];

            // A pair is completing here. In shift mode, a pending '~' followed by '{' or a newline
            // yields nothing and '~}' leaves shift mode. Any other pair, including '~' with an
            // ordinary byte, decodes as one two-byte char.
            if (pendingCount == 1) {
                if (inShift) {
                    if (pendingBytes[0] == 0x7e) {
                        if (b != 0x7b && b != 0x0a) {
                            if (b == 0x7d) {
                                inShift = false;
                            } else {
                                chars[u++] = decodeChar(pendingBytes[0], b);
                            }
                        }
                    } else {
                        chars[u++] = decodeChar(pendingBytes[0], b);
                    }
                } else {
                    // Outside shift mode the pending byte is always '~'. Here '~}' and '~' plus
                    // newline vanish, '~{' enters shift mode, '~~' gives one '~', and '~A' gives
                    // '~' then 'A'.
                    if (b != 0x7d && b != 0x0a) {
                        if (b == 0x7b) {
                            inShift = true;
                        } else if (b == 0x7e) {
                            chars[u++] = 0x7e;
                        } else {
                            chars[u++] = 0x7e;
                            chars[u++] = decodeSingle(b);
                        }
                    }
                }
                // Clears the lookahead after every completed pair, whatever was emitted.
                reset();
            } else if (pendingCount == 0) {
                if (inShift) {
                    // Control bytes below 0x20, such as newline, decode singly without leaving
                    // shift mode. Any other byte becomes a lead byte, and the loop continues to
                    // fetch its trail.
                    if ((b & 0xFF) < 0x20) {
                        chars[u++] = decodeSingle(b);
                    } else {
                        pendingBytes[pendingCount++] = b;
                        pendingChars[pendingIndex++] = '?';
                        continue;
                    }
                } else if (b == 0x7e) {
                    pendingBytes[pendingCount++] = b;
                    pendingChars[pendingIndex++] = '?';
                    continue;
                } else {
                    chars[u++] = decodeSingle(b);
                }
            }
        }

        // Only a final call flushes a dangling lead byte, as '?', and clears the mode and
        // lookahead. Otherwise the pending byte waits for the next chunk.
        if (completeConversion) {
            if (pendingIndex > 0) {
                chars[u++] = pendingChars[0];
            }
            resetFallback();
        }
        return u - charIndex;
    }

    @Override
    public final void resetFallback() {
        super.resetFallback();
        reset();
        this.inShift = false;
    }
}
