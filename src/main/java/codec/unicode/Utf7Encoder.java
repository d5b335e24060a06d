/*
 * Encodes chars as UTF-7. Chars marked in directChars are written as single ASCII bytes. A '+'
 * outside a run becomes "+-". Every other char adds its 16 bits to a base64 run opened by '+' and
 * closed by '-'. bits and bitCount carry the run across calls, so a run left open by a call
 * without flush continues in the next call; finish closes it when flush is set.
 */
package codec.unicode;

import app.convert.ArgumentOutOfRangeException;
import encoding.unicode.EncoderSettings;

public class Utf7Encoder extends CharEncoder {

    private byte[] base64Chars;
    private boolean[] directChars;
    private boolean allowOptional;

    /**
     * bitCount is -1 outside a base64 run; inside one, it counts the low bits of bits not yet
     * written.
     */
    public int bits = 0;
    public int bitCount = -1;

    public Utf7Encoder(boolean allowOptional, EncoderSettings settings) {
        super(settings);

        this.allowOptional = allowOptional;

        String CHARSET = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/";
        base64Chars = new byte[64];
        for (int i = 0; i < 64; i++) {
            base64Chars[i] = (byte)CHARSET.charAt(i);
        }

        String DIRECT_CHARS = "\t\n\r '(),-./0123456789:?ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz";
        directChars = new boolean[128];
        // 75 and 20 are the lengths of the two strings, and only ASCII chars get an entry.
        for (int i = 0; i < 75; i++) {
            char cur = DIRECT_CHARS.charAt(i);
            directChars[cur] = true;
        }
        if (this.allowOptional) {
            String OPTIONAL = "!\"#$%&*;<=>@[]^_`{|}";
            for (int i = 0; i < 20; i++) {
                char cur = OPTIONAL.charAt(i);
                directChars[cur] = true;
            }
        }
    }

    private void writeShiftIn(EncodeBuffer buf) {
        buf.writeByte((byte)'+');
        bitCount = 0;
    }

    private void writeShiftOut(EncodeBuffer buf) {
        buf.writeByte((byte)'-');
        bitCount = -1;
    }

    private void flushBitsAndShiftOut(EncodeBuffer buf) {
        if (bitCount > 0) {
            // The leftover bits are padded with zeros on the right to fill one digit: 4 leftover
            // bits 0x9 give index 36, 'k'.
            int index = (bits << (6 - bitCount)) & 0x3F;
            buf.writeByte(base64Chars[index]);
            bitCount = 0;
        }
        writeShiftOut(buf);
    }

    @Override
    public int maxOutputLength(int charCount) {
        if (charCount < 0)
            throw new ArgumentOutOfRangeException("charCount", "Non-negative number required.");

        // up to 3 bytes per char, plus room for the shift characters
        return charCount * 3 + 2;
    }

    @Override
    public int encodeNew(char[] input, int charIndex, int charCount, boolean flush) {
        int maxByteCount = maxOutputLength(charCount);
        byte[] bytes = new byte[maxByteCount];
        // The count comes from a real encode into a scratch array, which moves bits and bitCount.
        // Saving and restoring them makes the next call start from the same state.
        int savedBits = bits;
        int savedBitCount = bitCount;
        try {
            return encodeRange(input, charIndex, charCount, bytes, 0, flush);
        } finally {
            bits = savedBits;
            bitCount = savedBitCount;
        }
    }

    @Override
    protected final void encodeStep(EncodeBuffer buf) {
        char cur = buf.input[buf.inputPos++];
        if (cur < 128 && directChars[cur]) {
            if (bitCount >= 0)
                flushBitsAndShiftOut(buf);

            // write the direct character
            buf.writeByte((byte)cur);
            return;
        }
        // A '+' inside a run is not direct, so it is base64-encoded like any other char.
        if ((bitCount < 0) && (cur == '+')) {
            writeShiftIn(buf);
            writeShiftOut(buf);
        } else {
            if (bitCount < 0)
                writeShiftIn(buf);

            // Only the low bitCount bits are ever read, so bits pushed past 32 do not change the
            // output. For example, 'é' (0xE9) gives digits 'A' and 'O' and leaves 4 bits; with
            // flush, the run ends as "+AOk-".
            bits = (bits << 16) | cur;
            bitCount += 16;
            while (bitCount >= 6) {
                bitCount -= 6;
                buf.writeByte(base64Chars[(bits >> bitCount) & 0x3f]);
            }
        }
    }

    @Override
    protected final void finish(EncodeBuffer buf) {
        if ((bitCount >= 0) && buf.endOfInput) {
            // end of input: write the remaining bits and shift out
            flushBitsAndShiftOut(buf);
            bits = 0;
        }
    }
}
