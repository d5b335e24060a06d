/*
 * Decodes ISCII bytes one at a time into chars of an Indic Unicode block. decode does the work: it
 * keeps the current block base and a pending-ATR flag across calls, so decodeChunk continues the
 * script state left by the previous chunk. decodeBuffered only counts chars: it runs a throwaway
 * decode and saves and restores that state around it. resetFallback, which decode also runs when
 * flushing, returns to the constructor's script.
 */
package app.charset.iso2022;

import app.text.buffer.ByteDecoder;
import app.convert.ArgumentOutOfRangeException;
import app.convert.NullArgumentException;

/**
 * ISCII decoder for the Indic script named by its script code (0x42 Devanagari ... 0x4A Gujarati,
 * 0x4B Gurmukhi). Bytes below 0x80 are ASCII; 0xA1..0xFA are letters, signs and digits of the
 * script's Unicode block; anything else becomes '?'. An ATR byte (0xEF) followed by a script code
 * switches the script for the bytes after it, and the switch lasts until resetFallback.
 */
final class ScriptDecoder extends ByteDecoder {

    /** Offset in the script's Unicode block of ISCII bytes 0xA1..0xFA; 0 where none. */
    static final byte[] OFFSETS = {
        0x01, 0x02, 0x03, 0x05, 0x06, 0x07, 0x08, 0x09, 0x0A, 0x0B, 0x0E, 0x0F, 0x10, 0x0D, 0x12, // A1-AF
        0x13, 0x14, 0x11, 0x15, 0x16, 0x17, 0x18, 0x19, 0x1A, 0x1B, 0x1C, 0x1D, 0x1E, 0x1F, 0x20, 0x21, // B0-BF
        0x22, 0x23, 0x24, 0x25, 0x26, 0x27, 0x28, 0x29, 0x2A, 0x2B, 0x2C, 0x2D, 0x2E, 0x2F, 0x5F, 0x30, // C0-CF
        0x31, 0x32, 0x33, 0x34, 0x35, 0x36, 0x37, 0x38, 0x39, 0x00, 0x3E, 0x3F, 0x40, 0x41, 0x42, 0x43, // D0-DF
        0x46, 0x47, 0x48, 0x45, 0x4A, 0x4B, 0x4C, 0x49, 0x4D, 0x3C, 0x64, 0x00, 0x00, 0x00, 0x00, 0x00, // E0-EF
        0x00, 0x66, 0x67, 0x68, 0x69, 0x6A, 0x6B, 0x6C, 0x6D, 0x6E, 0x6F                                 // F0-FA
    };

    private static final int ATR = 0xEF;

    /**
     * The script block chosen at construction; resetFallback returns base to it.
     */
    private final int initialBase;
    private int base;
    /**
     * Set after an ATR byte so that the next byte, possibly in the next call, is tested as a
     * script code.
     */
    private boolean pendingAtr;

    ScriptDecoder(byte script) {
        this.initialBase = blockBase(script);
        this.base = this.initialBase;
    }

    /** Start of the Unicode block of an ISCII script code; Devanagari for an unknown code. */
    static int blockBase(int script) {
        switch (script) {
            case 0x43: case 0x46: return 0x0980; // Bengali, Assamese
            case 0x44: return 0x0B80;            // Tamil
            case 0x45: return 0x0C00;            // Telugu
            case 0x47: return 0x0B00;            // Oriya
            case 0x48: return 0x0C80;            // Kannada
            case 0x49: return 0x0D00;            // Malayalam
            case 0x4A: return 0x0A80;            // Gujarati
            case 0x4B: return 0x0A00;            // Gurmukhi
            default: return 0x0900;              // Devanagari
        }
    }

    @Override
    public final int decodeBytes(byte[] bytes, int index, int count) {
        return decodeBuffered(bytes, index, count, false);
    }

    @Override
    public final int decodeBuffered(byte[] bytes, int byteIndex, int byteCount, boolean flush) {
        if (bytes == null)
            throw new NullArgumentException("bytes");
        if (byteIndex < 0 || byteIndex > bytes.length)
            throw new ArgumentOutOfRangeException("index");
        if (byteCount < 0 || byteCount > bytes.length - byteIndex)
            throw new ArgumentOutOfRangeException("count");
        // At most one char per byte; only the count is returned, and the script state is kept.
        int savedBase = this.base;
        boolean savedAtr = this.pendingAtr;
        try {
            return decode(bytes, byteIndex, byteCount, new char[byteCount], 0, flush);
        } finally {
            this.base = savedBase;
            this.pendingAtr = savedAtr;
        }
    }

    @Override
    public final int decodeChunk(byte[] bytes, int byteIndex, int byteCount, char[] chars, int charIndex) {
        return decode(bytes, byteIndex, byteCount, chars, charIndex, false);
    }

    @Override
    public final int decode(byte[] bytes, int byteIndex, int byteCount, char[] chars, int charIndex, boolean flush) {
        if (bytes == null)
            throw new NullArgumentException("bytes");
        if (chars == null)
            throw new NullArgumentException("chars");
        int start = charIndex;
        for (int i = byteIndex; i < byteIndex + byteCount; i++) {
            int value = bytes[i] & 0xFF;
            if (this.pendingAtr) {
                this.pendingAtr = false;
                // Only codes 0x42..0x4B switch the script: e.g. 0xEF 0x44 moves base to 0x0B80 and
                // emits nothing, while 0xEF 0x41 drops the ATR and decodes 0x41 as 'A'.
                if (value >= 0x42 && value <= 0x4B) {
                    this.base = blockBase(value);
                    continue;
                }
            }
            // The ATR byte itself never produces a char; two ATR bytes in a row leave the flag set
            // for the byte after them.
            if (value == ATR) {
                this.pendingAtr = true;
                continue;
            }
            char c;
            if (value < 0x80) {
                c = (char) value;
            } else if (value >= 0xA1 && value <= 0xFA && OFFSETS[value - 0xA1] != 0) {
                c = (char) (this.base + OFFSETS[value - 0xA1]);
            } else {
                c = '?';
            }
            // The check runs per char, so chars already written and any script switch stay in
            // place when it throws.
            if (charIndex >= chars.length)
                throw new ArgumentOutOfRangeException("chars");
            chars[charIndex++] = c;
        }
        // A flush ends the stream, so a trailing ATR and any script switch are forgotten.
        if (flush) {
            resetFallback();
        }
        return charIndex - start;
    }

    @Override
    public final void resetFallback() {
        this.base = this.initialBase;
        this.pendingAtr = false;
        super.resetFallback();
    }
}
