/*
 * Precomputes a GB18030 encode value for every BMP char when the class loads, asking the platform
 * encoder for each one. The 64K values are then split into 16 strings of 4096 chars that pageIndex
 * points into.
 */
package app.charset.iso2022;

import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.Charset;
import java.nio.charset.CharsetEncoder;

/**
 * GB18030 encoding table, built from the platform's GB18030 charset. pageIndex[high byte of a char]
 * gives (string << 4) | page, and the page holds 256 values, one per low byte: the two GBK bytes,
 * or for a four-byte code its linear index (less 0x82BD for U+E000..U+F8FF, less 0x93A9 from
 * U+F900) with 0x20 added to the high byte, or U+FFFD where there is no code.
 */
final class Gb18030EncodeTables {
    static final short[] pageIndex = new short[256];
    static final String[] pageData = new String[16];

    static {
        CharsetEncoder encoder = Charset.forName("GB18030").newEncoder();
        char[] values = new char[0x10000];
        for (int c = 0; c < 0x10000; c++) {
            values[c] = 0xFFFD;
            // ASCII and lone surrogates keep U+FFFD; a surrogate cannot be encoded on its own.
            if (c < 0x80 || Character.isSurrogate((char) c)) {
                continue;
            }
            try {
                ByteBuffer bytes = encoder.encode(CharBuffer.wrap(new char[]{(char) c}));
                if (bytes.remaining() == 2) {
                    values[c] = (char) (((bytes.get(0) & 0xFF) << 8) | (bytes.get(1) & 0xFF));
                } else if (bytes.remaining() == 4) {
                    // Inverts the decoder's digit split: the bytes 81 39 E5 35 give
                    // ((0*10+9)*126+100)*10+5 = 12345.
                    int index = (((bytes.get(0) & 0xFF) - 0x81) * 10 + ((bytes.get(1) & 0xFF) - 0x30)) * 126
                            + ((bytes.get(2) & 0xFF) - 0x81);
                    index = index * 10 + ((bytes.get(3) & 0xFF) - 0x30);
                    if (c >= 0xE000 && c < 0xF900) {
                        index -= 0x82BD;
                    } else if (c >= 0xF900) {
                        index -= 0x93A9;
                    }
                    // Packs the index with 0x20 added to its high byte: 12345 is 0x3039, so the
                    // stored value is 0x5039.
                    values[c] = (char) ((((index >> 8) + 0x20) << 8) | (index & 0xFF));
                }
            } catch (CharacterCodingException e) {
                // no code: stays U+FFFD
            }
        }
        for (int high = 0; high < 256; high++) {
            pageIndex[high] = (short) high;
        }
        for (int s = 0; s < 16; s++) {
            // High byte h lands in string h >> 4 at page h & 15, which matches pageIndex[h] = h.
            pageData[s] = new String(values, s << 12, 1 << 12);
        }
    }

    private Gb18030EncodeTables() {
    }
}
