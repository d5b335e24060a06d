/*
 * Writes UTF-8: one to three bytes for each char outside the surrogate range and four for each
 * high-low pair, with lone surrogates passed to the fallback through SurrogateEncoder. encodeNew
 * computes the byte count without writing. It walks the input with a CharCursor and asks the
 * fallback for replacement chars so it can size them.
 */
package codec.unicode;

import app.convert.CharCategories;
import encoding.unicode.EncoderSettings;

import java.util.ArrayList;
import java.util.List;

public class Utf8Encoder extends SurrogateEncoder {

    public Utf8Encoder(EncoderSettings settings) {
        super(settings);
    }

    /**
     * Called only after isAscii fails, so it selects U+0080 to U+07FF.
     */
    private static boolean requiresTwoBytes(char c) {
        return (c < 0x800);
    }

    private static boolean isAscii(char c) {
        return c < 128;
    }

    /**
     * Checked after the two smaller ranges, so true means U+0800 or above, outside the surrogates.
     */
    private static boolean requiresThreeBytes(char c) {
        return !CharCategories.isSurrogate(c);
    }

    @Override
    protected int maxOutputLength(int charCount) {
        // at most 3 bytes per char, with room for one extra char
        return (charCount + 1) * 3;
    }

    @Override
    public int encodeNew(char[] input, int charIndex, int charCount, boolean flush) {
        CharCursor cur = new CharCursor(input, charIndex, charCount, flush);
        int result = 0;
        // For example, 'a', 'é', '€' and one surrogate pair count 1 + 2 + 3 + 4 = 10.
        while (cur.index < cur.end) {
            char curChar = cur.chars[cur.index++];
            if (isAscii(curChar)) {
                result += 1;
            } else if (requiresTwoBytes(curChar)) {
                // U+0080 .. U+07ff
                result += 2;
            } else if (requiresThreeBytes(curChar)) {
                // U+0800 .. U+d7ff, U+e000 .. U+ffff
                result += 3;
            } else if (cur.index < cur.end && CharCategories.isSurrogatePair(curChar, cur.chars[cur.index])) {
                // A pair counts only when its low half lies inside the range; a high surrogate at
                // the end of the range falls to the fallback branch.
                cur.index++;
                result += 4;
            } else {
                // unpaired surrogate: count the bytes of the fallback's replacement chars
                int currentOffset = cur.index;
                List<Character> fallbackChars = new ArrayList<>();
                // The fallback is drained and reset as in writeUnmappable, so each replacement
                // char can be sized.
                if (state.fallback(curChar, currentOffset)) {
                    while (state.remaining() > 0) {
                        fallbackChars.add((char) state.next());
                    }
                    state.reset();
                }
                for (char d : fallbackChars) {
                    if (isAscii(d)) {
                        result += 1;
                    } else if (requiresTwoBytes(d)) {
                        // U+0080 .. U+07ff
                        result += 2;
                    } else if (requiresThreeBytes(d)) {
                        // U+0800 .. U+d7ff, U+e000 .. U+ffff
                        result += 3;
                    } else {
                        // surrogate
                        result += 4;
                    }
                }
            }
        }
        return result;
    }

    @Override
    protected final void encodeStep(EncodeBuffer buf) {
        char curChar = buf.input[buf.inputPos++];

        if (isAscii(curChar)) {
            // 1 byte encoding
            buf.writeByte((byte)curChar);
        } else if (requiresTwoBytes(curChar)) {
            // 2 byte encoding
            write2Bytes(buf, curChar);
        } else if (requiresThreeBytes(curChar)) {
            // 3  byte encoding
            write3Bytes(buf, curChar);
        } else {
            // Only surrogates reach this branch; handleChar pairs them or passes them to the
            // fallback.
            handleChar(buf, curChar);
        }
    }

    private static void write2Bytes(EncodeBuffer buf, char curChar) {
        // For example, 'é' (0xE9) gives C3 A9: the top 5 bits follow 0xC0 and the low 6 bits
        // follow 0x80.
        buf.writeByte((byte)((curChar >> 6) | 0xC0));
        buf.writeByte((byte)((curChar & 0x3F) | 0x80));
    }

    private static void write3Bytes(EncodeBuffer buf, char curChar) {
        // For example, '€' (0x20AC) gives E2 82 AC, carrying 4 + 6 + 6 bits.
        buf.writeByte((byte)((curChar >> 12) | 0xE0));
        buf.writeByte((byte)(((curChar >> 6) & 0x3F) | 0x80));
        buf.writeByte((byte)((curChar & 0x3F) | 0x80));
    }

    @Override
    protected final void writeSurrogatePair(EncodeBuffer buf, char high, char low) {
        // For example, D83D DE00 gives 0x1F600, which is written as F0 9F 98 80.
        int codePoint = Character.toCodePoint(high, low);
        buf.writeByte((byte)((codePoint >> 18) | 0xF0));
        buf.writeByte((byte)(((codePoint >> 12) & 0x3F) | 0x80));
        buf.writeByte((byte)(((codePoint >> 6) & 0x3F) | 0x80));
        buf.writeByte((byte)((codePoint & 0x3F) | 0x80));
    }

    @Override
    protected final void writeCodePoint(EncodeBuffer buf, int cp) {
        // Fallback replacement chars arrive as ints and are narrowed to one char, then sorted into
        // the same ranges as in encodeStep.
        char curChar = (char)cp;
        if (isAscii(curChar)) {
            // 1 byte encoding
            buf.writeByte((byte)curChar);
        } else if (requiresTwoBytes(curChar)) {
            // 2 byte encoding
            write2Bytes(buf, curChar);
        } else if (requiresThreeBytes(curChar)) {
            // 3  byte encoding
            write3Bytes(buf, curChar);
        } else {
            handleChar(buf, curChar);
        }
    }

    /**
     * A read position over chars for the counting pass, stopping at end = charIndex + charCount.
     */
    final static class CharCursor {
        public char[] chars;
        public int index;
        public int end;

        public CharCursor(char[] input, int charIndex, int charCount, boolean flush) {
            this.chars = input;
            this.index = charIndex;
            this.end = charIndex + charCount;
        }
    }
}
