/*
 * Builds lookup tables between Unicode chars and 7-bit two-byte codes by probing a platform
 * charset once for every char or every byte pair. fromUnicode encodes each BMP char and keeps only
 * two-byte results whose bytes both lie in 0xA1..0xFE, clearing their high bits. toUnicode goes
 * the other way: it decodes every byte pair, first setting the high bits when the keys are 7-bit.
 * Neither method keeps state, and each call builds its table again from scratch.
 */
package app.charset.iso2022;

import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;
import java.nio.charset.CharsetEncoder;
import java.nio.charset.CodingErrorAction;

/**
 * Builds the two-byte code tables of the EUC-style charsets (EUC-JP for the JIS tables, GB2312
 * for the HZ tables) from the platform charsets. Codes are kept 7-bit (0x21..0x7E per byte),
 * as ISO-2022-JP and HZ write them.
 */
final class TableBuilder {
    private TableBuilder() {
    }

    /**
     * Two entries per char, high byte then low: a 7-bit two-byte code, or 0 and the byte itself for
     * ASCII, or 0 and '?' where the charset has no two-byte code.
     */
    static byte[] fromUnicode(String charsetName) {
        // Two bytes for each of the 65536 chars; the pair for char c sits at indexes 2c and 2c +
        // 1.
        byte[] table = new byte[0x20000];
        CharsetEncoder encoder = Charset.forName(charsetName).newEncoder()
                .onMalformedInput(CodingErrorAction.REPORT).onUnmappableCharacter(CodingErrorAction.REPORT);
        for (int c = 0; c < 0x10000; c++) {
            table[c << 1] = 0;
            table[(c << 1) + 1] = (byte) (c < 0x80 ? c : '?');
            // ASCII keeps its own byte. Surrogates are skipped, because a lone surrogate cannot be
            // encoded by itself.
            if (c < 0x80 || Character.isSurrogate((char) c)) {
                continue;
            }
            try {
                ByteBuffer bytes = encoder.encode(CharBuffer.wrap(new char[]{(char) c}));
                if (bytes.remaining() == 2) {
                    int b0 = bytes.get(0) & 0xFF;
                    int b1 = bytes.get(1) & 0xFF;
                    // Only double-byte codes with both bytes in the high range are kept, so an
                    // encoding 0xA4 0xA2 is stored as 0x24 0x22. Results of any other length or
                    // range keep the '?' entry.
                    if (b0 >= 0xA1 && b0 <= 0xFE && b1 >= 0xA1 && b1 <= 0xFE) {
                        table[c << 1] = (byte) (b0 & 0x7F);
                        table[(c << 1) + 1] = (byte) (b1 & 0x7F);
                    }
                }
            } catch (CharacterCodingException e) {
                // no code: stays '?'
            }
        }
        return table;
    }

    /**
     * The char of each pair of bytes (first byte high), read as the charset's two-byte code with the
     * high bits set when sevenBit is true; pairs without a char get the given replacement.
     */
    static char[] toUnicode(String charsetName, boolean sevenBit, char replacement) {
        char[] table = new char[0x10000];
        java.util.Arrays.fill(table, replacement);
        CharsetDecoder decoder = Charset.forName(charsetName).newDecoder()
                .onMalformedInput(CodingErrorAction.REPORT).onUnmappableCharacter(CodingErrorAction.REPORT);
        for (int key = 0; key < 0x10000; key++) {
            // The key's high byte is the first byte, so key 0x3021 is the pair 0x30, 0x21, and in
            // 7-bit mode it is decoded as 0xB0 0xA1.
            int b0 = key >> 8;
            int b1 = key & 0xFF;
            if (sevenBit) {
                if (b0 < 0x21 || b0 > 0x7E || b1 < 0x21 || b1 > 0x7E) {
                    continue;
                }
                b0 |= 0x80;
                b1 |= 0x80;
            } else if (b0 < 0x80) {
                continue;
            }
            try {
                CharBuffer chars = decoder.decode(ByteBuffer.wrap(new byte[]{(byte) b0, (byte) b1}));
                // Pairs that decode to no char or to more than one char keep the replacement.
                if (chars.remaining() == 1) {
                    table[key] = chars.get(0);
                }
            } catch (CharacterCodingException e) {
                // no char: keeps the replacement
            }
        }
        return table;
    }
}
