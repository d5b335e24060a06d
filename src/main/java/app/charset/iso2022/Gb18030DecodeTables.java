/*
 * Precomputes the GB18030 decode tables when the class loads, asking the platform decoder about
 * every two-byte pair and every four-byte sequence in the covered range. The resulting chars are
 * packed into 16 strings per table, and the index arrays point into those strings.
 */
package app.charset.iso2022;

import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;

/**
 * GB18030 decoding tables, built from the platform's GB18030 charset. twoByteIndex[lead byte]
 * gives (string << 4) | page of a 191-char page, one char per second byte 0x40..0xFE;
 * fourByteIndex[linear index >> 8] gives (string << 4) | page of a 256-char page, one char per low
 * byte of the linear four-byte index. Sequences without a char give U+FFFD.
 */
final class Gb18030DecodeTables {
    static final short[] twoByteIndex = new short[256];
    static final String[] twoByteData = new String[16];
    static final short[] fourByteIndex = new short[256];
    static final String[] fourByteData = new String[16];

    static {
        CharsetDecoder decoder = Charset.forName("GB18030").newDecoder();
        char[] two = new char[256 * 191];
        // Each lead byte gets a 191-char page: lead >> 4 picks the string and lead & 15 the page,
        // which matches the index value lead.
        for (int lead = 0; lead < 256; lead++) {
            twoByteIndex[lead] = (short) lead;
            for (int cell = 0x40; cell <= 0xFE; cell++) {
                two[lead * 191 + cell - 0x40] = decode(decoder, new byte[]{(byte) lead, (byte) cell});
            }
        }
        for (int s = 0; s < 16; s++) {
            twoByteData[s] = new String(two, s * 16 * 191, 16 * 191);
        }
        char[] four = new char[0x10000];
        for (int index = 0; index < 0x10000; index++) {
            // Splits the linear index into the four bytes: e.g. 12345 gives 0x35, then 1234 % 126
            // = 100 gives 0xE5, then 9 gives 0x39, leaving 0, so the bytes are 81 39 E5 35.
            int v = index;
            byte b3 = (byte) (v % 10 + 0x30);
            v /= 10;
            byte b2 = (byte) (v % 126 + 0x81);
            v /= 126;
            byte b1 = (byte) (v % 10 + 0x30);
            v /= 10;
            four[index] = v + 0x81 <= 0xFE ? decode(decoder, new byte[]{(byte) (v + 0x81), b1, b2, b3}) : 0xFFFD;
        }
        for (int row = 0; row < 256; row++) {
            fourByteIndex[row] = (short) row;
        }
        for (int s = 0; s < 16; s++) {
            fourByteData[s] = new String(four, s << 12, 1 << 12);
        }
    }

    private static char decode(CharsetDecoder decoder, byte[] bytes) {
        try {
            CharBuffer chars = decoder.decode(ByteBuffer.wrap(bytes));
            // Only a single result char is kept: e.g. the pair 0x41 0x41 decodes to two ASCII
            // chars and becomes U+FFFD, and malformed input throws under the decoder's default
            // report action.
            return chars.remaining() == 1 ? chars.get(0) : 0xFFFD;
        } catch (CharacterCodingException e) {
            return 0xFFFD;
        }
    }

    private Gb18030DecodeTables() {
    }
}
