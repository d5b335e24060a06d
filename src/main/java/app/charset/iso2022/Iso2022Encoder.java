package app.charset.iso2022;

import app.text.buffer.CharToByteCoder;
import app.convert.ArgumentOutOfRangeException;
import app.convert.NullArgumentException;

abstract class Iso2022Encoder extends CharToByteCoder {

    /**
     * The table holds two bytes per code point, high then low; a zero high byte marks a
     * single-byte result.
     */
    private CodeTable table = CodeTable.standard;
    private byte[] asciiEscape = { 0x1b, 0x28, 0x42 };
    private byte[] katakanaEscape = { 0x1b, 0x28, 0x49 };
    private byte[] jisEscape = { 0x1b, 0x24, 0x42 };
    /**
     * Shift state carries over between calls, so output continues in whatever mode the previous
     * call left unless it was flushed.
     */
    private int mode = Mode.ascii;
    /**
     * Mode to restore after leaving shift-out, because a shift-in alone does not re-establish an
     * escape-designated set.
     */
    private int defaultMode = Mode.ascii;

    /**
     * <para>Encodes a set of characters stored in a character array into a
     * corresponding set of bytes.</para>
     * <para>Returns the number of bytes computed.</para>
     * </summary>
     *
     * @param chars the input character buffer
     * @param charIndex the index of the first character to encode
     * @param charCount the number of characters to encode
     * @param flush might be set to true to reinitialize the encoder
     *
     * @return the number of bytes encoded
     */
    @Override
    public int encodeChars(char[] chars, int charIndex, int charCount, boolean flush) {
        var bytes = new byte[charCount * 5 + 8];
        return encodeChunk(chars, charIndex, charCount, bytes, 0, flush);
    }

    /**
     * <para>Encodes a set of characters stored in a character array into a
     * corresponding set of bytes stored in a byte array.</para>
     * <para>Returns the number of encoded bytes.</para>
     * </summary>
     *
     * @param chars the input character buffer
     * @param charIndex the index of the first character to encode
     * @param charCount the number of characters to encode
     * @param bytes the output byte buffer
     * @param byteIndex the index of the first byte to set
     * @param flush might be set to true to reinitialize the encoder
     *
     * @return the number of bytes encoded
     */
    @Override
    public int encodeChunk(char[] chars, int charIndex, int charCount, byte[] bytes, int byteIndex, boolean flush) {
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

        int startIndex = byteIndex;
        for (int n = charIndex + charCount; charIndex < n; charIndex++) {
            var c = chars[charIndex];
            // Only the katakana branch can change this local; for all other characters it stays
            // equal to the current mode.
            var mode = this.mode;
            byte[] block;
            // Half-width katakana range, U+FF61 through U+FF9F.
            if (c > 0xff60 && c < 0xffa0) {
                block = encodeKatakana(c);
                mode = katakanaMode();
                // Remember the mode being left so a later shift-in can return to it.
                if (mode == Mode.shiftOut && this.mode != Mode.shiftOut)
                    defaultMode = this.mode;
            } else {
                var t = this.table.fromUnicode;
                // Two entries per code point; U+0041 reads entries 130 and 131.
                var j = c << 1;
                var highOrder = t[j];
                var lowOrder = t[j + 1];
                if (highOrder != 0)
                    block = new byte[] { highOrder, lowOrder };
                else
                    block = new byte[] { lowOrder };
            }

            if (mode != this.mode) {
                // A shift-in must come before any other switch, or the escape would be read while
                // still shifted out.
                if (this.mode == Mode.shiftOut)
                    bytes[byteIndex++] = 0xf;
                // Mode values run 1 to 4, so they index the action table from 0 to 3.
                switch (ModeTable.actions[mode - 1]) {
                    case 1:
                        this.mode = mode;
                        for (int i = 0; i < katakanaEscape.length; i++)
                            bytes[byteIndex++] = katakanaEscape[i];
                        break;
                    case 2:
                        this.mode = mode;
                        for (int i = 0; i < jisEscape.length; i++)
                            bytes[byteIndex++] = jisEscape[i];
                        break;
                    case 3:
                        bytes[byteIndex++] = 0xe;
                        this.mode = mode;
                        break;
                    default:
                        break;
                }

                for (var i = 0; i < block.length; i++)
                    bytes[byteIndex++] = block[i];
            } else if (block.length == 2) {
                // Double-byte output needs JIS mode; leave shift-out first so the escape applies.
                if (this.mode == Mode.shiftOut) {
                    bytes[byteIndex++] = 0xf;
                    this.mode = defaultMode;
                }

                if (this.mode != Mode.jis) {
                    for (int i = 0; i < jisEscape.length; i++)
                        bytes[byteIndex++] = jisEscape[i];
                    this.mode = Mode.jis;
                }

                for (var i = 0; i < block.length; i++)
                    bytes[byteIndex++] = block[i];
            } else if (block.length == 1) {
                // Half-width katakana while already in katakana mode needs no escape
                if (c <= 0xff60 || c >= 0xffa0) {
                    if (this.mode == Mode.shiftOut) {
                        bytes[byteIndex++] = 0xf;
                        this.mode = defaultMode;
                    }

                    // Any other single byte is written in ASCII mode.
                    if (this.mode != Mode.ascii) {
                        for (int i = 0; i < asciiEscape.length; i++)
                            bytes[byteIndex++] = asciiEscape[i];
                        this.mode = Mode.ascii;
                    }
                }

                bytes[byteIndex++] = block[0];
            }
        }

        // Return to ASCII so the output ends in the initial state, with a shift-in first if
        // needed.
        if (flush) {
            if (this.mode == Mode.shiftOut) {
                bytes[byteIndex++] = 0xf;
                this.mode = defaultMode;
            }

            if (this.mode != Mode.ascii) {
                for (int i = 0; i < asciiEscape.length; i++)
                    bytes[byteIndex++] = asciiEscape[i];
                this.mode = Mode.ascii;
            }
        }

        return byteIndex - startIndex;
    }

    protected abstract byte[] encodeKatakana(char c);

    protected abstract int katakanaMode();

    final static class Mode {

        public final static int ascii = 1;
        public final static int jis = 3;
        public final static int shiftOut = 4;

        /**
         * Value 2 has no named constant here.
         */
        private static final int[] values = { 1, 2, 3, 4 };

        public static int[] values() {
            // Returns a copy, so callers cannot alter the shared array.
            return values.clone();
        }

        /**
         * <summary>Prevents a default instance of the <see
         * cref="Mode"/> class from being created.</summary>
         */
        protected Mode() { }
    }
}
