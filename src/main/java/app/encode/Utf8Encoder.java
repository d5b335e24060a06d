/*
 * Encodes UTF-16 chars as UTF-8. A unit below 0x80 becomes one byte, one below 0x800 two bytes,
 * any other non-surrogate three bytes, and a valid surrogate pair four bytes, while unpaired
 * surrogates go to the fallback. measureBytes walks the same branches with the CharRange cursor to
 * count bytes without writing them.
 */
package app.encode;

import a.a.a.x5.b.a.array.CharHelper2;
import app.text.buffer.EncoderFallback;

import java.util.ArrayList;
import java.util.List;

public class Utf8Encoder extends SurrogateEncoder {

    static final class CharRange {
        public char[] chars;
        public int start;
        public int end;

        /**
         * The flush argument is not stored.
         */
        public CharRange(char[] chars, int start, int length, boolean flush) {
            this.chars = chars;
            this.start = start;
            this.end = start + length;
        }
    }

    public Utf8Encoder(EncoderFallback fallback) {
        super(fallback);
    }

    private static boolean isAscii(char unit) {
        return unit < 0x80;
    }

    private static void writeTwoBytes(EncodeBuffer buffer, char unit) {
        // Example: 0xE9 becomes 0xC3 0xA9, with the top bits under a 110 prefix and the low 6 bits
        // under 10.
        buffer.writeByte((byte) ((unit >> 6) | 0xC0));
        buffer.writeByte((byte) ((unit & 0x3F) | 0x80));
    }

    private static boolean isTwoByteChar(char unit) {
        return unit < 0x800;
    }

    private static void writeThreeBytes(EncodeBuffer buffer, char unit) {
        // Example: 0x20AC becomes 0xE2 0x82 0xAC.
        buffer.writeByte((byte) ((unit >> 12) | 0xE0));
        buffer.writeByte((byte) (((unit >> 6) & 0x3F) | 0x80));
        buffer.writeByte((byte) ((unit & 0x3F) | 0x80));
    }

    private static boolean needsThreeBytes(char unit) {
        // Means three bytes only once the isAscii and isTwoByteChar checks have failed, which is
        // the order every caller uses.
        return !CharHelper2.isSurrogate(unit);
    }


    @Override
    protected int getMaxByteCount(int charCount) {
        return (charCount + 1) * 3;
    }

    @Override
    public int measureBytes(char[] chars, int charIndex, int charCount, boolean flush) {
        CharRange range = new CharRange(chars, charIndex, charCount, flush);

        int byteCount = 0;
        while (range.start < range.end) {
            char c = range.chars[range.start++];
            if (isAscii(c)) {
                byteCount++;
            } else if (isTwoByteChar(c)) {
                byteCount += 2;
            } else if (needsThreeBytes(c)) {
                byteCount += 3;
            } else if (range.start < range.end && CharHelper2.isSurrogatePair(c, range.chars[range.start])) {
                byteCount += 4;
                range.start++;
            } else {
                // An unpaired surrogate, including a high one that ends the range whatever flush
                // is, is measured as the UTF-8 length of its fallback chars; index is range.start,
                // which is already past the unit.
                int index = range.start;

                List<Character> interruptCharacters = new ArrayList<>();
                if (this.fallback.fallbackAt(c, index)) {
                    while (this.fallback.getRemaining() > 0) {
                        interruptCharacters.add(this.fallback.getNextChar());
                    }
                    this.fallback.reset();
                }

                for (char interruptCharacter : interruptCharacters) {
                    if (isAscii(interruptCharacter)) {
                        byteCount++;
                    } else if (isTwoByteChar(interruptCharacter)) {
                        byteCount += 2;
                    } else if (needsThreeBytes(interruptCharacter)) {
                        byteCount += 3;
                    } else {
                        // A fallback char that is itself a surrogate is counted as four bytes.
                        byteCount += 4;
                    }
                }
            }
        }
        return byteCount;
    }


    @Override
    protected final void encodeChar(EncodeBuffer buffer) {
        char unit = buffer.chars[buffer.charPos++];
        if (isAscii(unit)) {
            buffer.writeByte((byte) unit);
        } else if (isTwoByteChar(unit)) {
            writeTwoBytes(buffer, unit);
        } else if (needsThreeBytes(unit)) {
            writeThreeBytes(buffer, unit);
        } else {
            encodeCodeUnit(buffer, unit);
        }
    }

    @Override
    protected final void writeSurrogatePair(EncodeBuffer buffer, char highSurrogate, char lowSurrogate) {
        int codePoint = Character.toCodePoint(highSurrogate, lowSurrogate);
        // Example: 0x1F600 becomes 0xF0 0x9F 0x98 0x80.
        buffer.writeByte((byte) (codePoint >> 18 | 0xF0));
        buffer.writeByte((byte) ((codePoint >> 12 & 0x3F) | 0x80));
        buffer.writeByte((byte) ((codePoint >> 6 & 0x3F) | 0x80));
        buffer.writeByte((byte) ((codePoint & 0x3F) | 0x80));
    }

    @Override
    protected final void writeChar(EncodeBuffer buffer, int c) {
        char cc = (char) c;
        if (isAscii(cc)) {
            buffer.writeByte((byte) cc);
        } else if (isTwoByteChar(cc)) {
            writeTwoBytes(buffer, cc);
        } else if (needsThreeBytes(cc)) {
            writeThreeBytes(buffer, cc);
        } else {
            // A surrogate that comes from the fallback is routed through encodeCodeUnit, which
            // pairs it against the input char at buffer.charPos.
            encodeCodeUnit(buffer, cc);
        }
    }


}
