/*
 * getChars and both getCharCount forms share one state machine, run, which reads bytes against
 * CodecTable's EUC-JP toChars and a lazily built JIS X 0212 table. run works on local copies of
 * the pending state, and only getChars (keep true) stores them back, so counting never moves the
 * decoder on. reset clears the pending bytes.
 */
package a.a.a.x5.c.b.k.iso2022;

import app.convert.ArgumentNullException;
import app.convert.ArgumentOutOfRangeException;
import encoding.unicode.Decoder;

import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;
import java.nio.charset.CodingErrorAction;

/**
 * EUC-JP (code page 51932) decoder. ASCII bytes stand for themselves; 0xA1..0xFE start a JIS X 0208
 * pair, 0x8E a half-width katakana pair and 0x8F a JIS X 0212 triple. The lead bytes of a sequence
 * cut at the end of one call are kept and joined with the next call's bytes; at the end of input
 * (flush) they decode as '?'. Counting runs the same decoding on a copy of that state.
 */
final class TableDecoder extends Decoder {
    private final CodecTable table = CodecTable.eucJp();
    /** The pending lead bytes (0, 1 or 2 of them). */
    private int lead1;
    /**
     * lead2 has meaning only while pending is 2, after an 0x8F lead.
     */
    private int lead2;
    private int pending;

    @Override
    public int getCharCount(byte[] bytes, int index, int count) {
        return this.getCharCount(bytes, index, count, false);
    }

    @Override
    public int getCharCount(byte[] bytes, int index, int count, boolean flush) {
        if (bytes == null) {
            throw new ArgumentNullException("bytes");
        }
        if (index < 0 || index > bytes.length) {
            throw new ArgumentOutOfRangeException("index");
        }
        if (count < 0 || count > bytes.length - index) {
            throw new ArgumentOutOfRangeException("count");
        }
        // With keep false, a count followed by getChars on the same bytes sees the same pending
        // state.
        return this.run(bytes, index, count, null, 0, flush, false);
    }

    @Override
    public int getChars(byte[] bytes, int byteIndex, int byteCount, char[] chars, int charIndex) {
        return this.getChars(bytes, byteIndex, byteCount, chars, charIndex, false);
    }

    @Override
    public int getChars(byte[] bytes, int byteIndex, int byteCount, char[] chars, int charIndex, boolean flush) {
        if (bytes == null) {
            throw new ArgumentNullException("bytes");
        }
        if (chars == null) {
            throw new ArgumentNullException("chars");
        }
        if (byteIndex < 0 || byteIndex > bytes.length) {
            throw new ArgumentOutOfRangeException("byteIndex");
        }
        if (byteCount < 0 || byteCount > bytes.length - byteIndex) {
            throw new ArgumentOutOfRangeException("byteCount");
        }
        if (charIndex < 0 || charIndex > chars.length) {
            throw new ArgumentOutOfRangeException("charIndex");
        }
        // There is no room check, so chars needs space from charIndex for what getCharCount
        // returns for the same input and flush.
        return this.run(bytes, byteIndex, byteCount, chars, charIndex, flush, true);
    }

    @Override
    public void reset() {
        // Dropping the pending lead bytes keeps a sequence cut in earlier input from joining the
        // next bytes.
        this.pending = 0;
        this.lead1 = 0;
        this.lead2 = 0;
    }

    /** Decodes (chars null: only counts); keep stores the pending lead bytes back. */
    private int run(byte[] bytes, int index, int count, char[] chars, int charIndex, boolean flush, boolean keep) {
        int n = this.pending, l1 = this.lead1, l2 = this.lead2;
        int written = 0;
        for (int i = index, end = index + count; i < end; i++) {
            int b = bytes[i] & 0xFF;
            char c;
            if (n == 0) {
                // Any other byte, including 0x80..0x8D, 0x90..0xA0 and 0xFF, is looked up as a
                // single byte.
                if (b == 0x8E || b == 0x8F || (b >= 0xA1 && b <= 0xFE)) {
                    l1 = b;
                    n = 1;
                    continue;
                }
                c = this.table.toChars[b];
            } else if (b < 0xA1 || b == 0xFF) {
                // not a trail byte: the cut sequence stands for one unknown char, and this byte
                // starts anew
                c = '?';
                n = 0;
                // i-- makes the loop read the same byte again with no pending sequence, so A4 41
                // decodes as ?A.
                i--;
            } else if (n == 1 && l1 == 0x8F) {
                // An 0x8F lead needs two trail bytes, so the second byte only waits.
                l2 = b;
                n = 2;
                continue;
            } else if (n == 1) {
                // Two-byte pairs index toChars directly: A4 A2 reads toChars[0xA4A2], and 8E B1
                // reads the katakana slot 0x8EB1 that CodecTable decoded when it was built.
                c = this.table.toChars[l1 << 8 | b];
                n = 0;
            } else {
                // The last two bytes of a triple select the char, so 8F B0 A1 reads TABLE[0xB0A1].
                c = Jis0212.TABLE[l2 << 8 | b];
                n = 0;
            }
            if (chars != null) {
                chars[charIndex + written] = c;
            }
            written++;
        }
        if (flush && n != 0) {
            // a sequence cut by the end of input stands for one unknown char
            if (chars != null) {
                chars[charIndex + written] = '?';
            }
            // One '?' stands for one or two pending bytes alike.
            written++;
            n = 0;
        }
        // Without flush, a lead at the end stays pending: A4 at the end of one getChars call and
        // A2 at the start of the next decode together as toChars[0xA4A2].
        if (keep) {
            this.pending = n;
            this.lead1 = l1;
            this.lead2 = l2;
        }
        return written;
    }

    /**
     * The JIS X 0212 char of each 0x8F triple's last two bytes, read once from the platform's
     * "EUC-JP" charset; '?' where it has none.
     */
    private static final class Jis0212 {
        /**
         * The table is built on first use of the class, so decoders that never meet an 0x8F triple
         * never run its 94 by 94 decodes.
         */
        static final char[] TABLE = build();

        private static char[] build() {
            char[] table = new char[0x10000];
            java.util.Arrays.fill(table, '?');
            CharsetDecoder decoder = Charset.forName("EUC-JP").newDecoder()
                    .onMalformedInput(CodingErrorAction.REPORT).onUnmappableCharacter(CodingErrorAction.REPORT);
            for (int b2 = 0xA1; b2 <= 0xFE; b2++) {
                for (int b3 = 0xA1; b3 <= 0xFE; b3++) {
                    try {
                        CharBuffer out = decoder.decode(ByteBuffer.wrap(new byte[]{(byte) 0x8F, (byte) b2, (byte) b3}));
                        if (out.remaining() == 1) {
                            table[b2 << 8 | b3] = out.get(0);
                        }
                    } catch (CharacterCodingException e) {
                        // no char: stays '?'
                    }
                }
            }
            return table;
        }
    }
}
