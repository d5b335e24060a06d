/*
 * The constructor fills all three tables in one pass each, asking the charset's encoder about
 * every char and its decoder about every one- and two-byte code; lookups afterwards are plain
 * array reads. instance is built when the class loads, the EUC-JP table only on the first eucJp
 * call, through the holder class.
 */
package a.a.a.x5.c.b.k.iso2022;

import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;
import java.nio.charset.CharsetEncoder;
import java.nio.charset.CodingErrorAction;

/**
 * The code tables of a double-byte EUC charset. The figures are those of the published character
 * sets (KS X 1001 for instance, JIS X 0208 for eucJp), read once from the platform's own charsets
 * (the JDK's and Android's "EUC-KR" and "EUC-JP"). Codes the charset lacks are '?'.
 */
final class CodecTable {
    /** KS X 1001, the double-byte set ISO-2022-KR shifts to (ESC $ ) C). */
    static final CodecTable instance = new CodecTable("EUC-KR");

    /** Two entries per char, high byte then low; a zero high byte means the char takes one byte. */
    final byte[] toBytes = new byte[0x20000];
    /** The char of each one-byte code (0..0xFF) and of each lead byte << 8 | trail byte pair. */
    final char[] toChars = new char[0x10000];
    /** The char of each 7-bit pair (both bytes 0x21..0x7E), high byte << 8 | low byte. */
    final char[] codeToChar = new char[0x10000];

    CodecTable(String charsetName) {
        Charset charset = Charset.forName(charsetName);
        CharsetEncoder encoder = charset.newEncoder()
                .onMalformedInput(CodingErrorAction.REPORT).onUnmappableCharacter(CodingErrorAction.REPORT);
        CharsetDecoder decoder = charset.newDecoder()
                .onMalformedInput(CodingErrorAction.REPORT).onUnmappableCharacter(CodingErrorAction.REPORT);
        for (int c = 0; c < 0x10000; c++) {
            // Every char starts as a one-byte entry: ASCII as itself, every other char as '?' with
            // a zero high byte.
            this.toBytes[(c << 1) + 1] = (byte) (c < 0x80 ? c : '?');
            // Lone surrogates are skipped without a call and keep their '?'.
            if (c < 0x80 || Character.isSurrogate((char) c)) {
                continue;
            }
            try {
                ByteBuffer bytes = encoder.encode(CharBuffer.wrap(new char[]{(char) c}));
                // Results of three or more bytes are ignored and leave the '?'.
                if (bytes.remaining() == 1) {
                    this.toBytes[(c << 1) + 1] = bytes.get(0);
                } else if (bytes.remaining() == 2) {
                    this.toBytes[c << 1] = bytes.get(0);
                    this.toBytes[(c << 1) + 1] = bytes.get(1);
                }
            } catch (CharacterCodingException e) {
                // no code of one or two bytes: stays '?'
            }
        }
        java.util.Arrays.fill(this.toChars, '?');
        java.util.Arrays.fill(this.codeToChar, '?');
        for (int code = 0; code < 0x10000; code++) {
            int lead = code >> 8;
            // Codes below 0x80 are ASCII; a two-byte code with a lead of 0x01..0x7F is skipped and
            // stays '?'.
            if (code < 0x80) {
                this.toChars[code] = (char) code;
                continue;
            }
            if (lead != 0 && lead < 0x80) {
                continue;
            }
            // Code 0xB0A1 is tried as the bytes B0 A1, and code 0xC5 as the single byte C5.
            byte[] input = lead == 0 ? new byte[]{(byte) code} : new byte[]{(byte) lead, (byte) code};
            try {
                CharBuffer chars = decoder.decode(ByteBuffer.wrap(input));
                if (chars.remaining() == 1) {
                    this.toChars[code] = chars.get(0);
                }
            } catch (CharacterCodingException e) {
                // no char: stays '?'
            }
        }
        for (int high = 0x21; high <= 0x7E; high++) {
            for (int low = 0x21; low <= 0x7E; low++) {
                // The 7-bit pair 30 21 takes the char of the EUC pair B0 A1.
                this.codeToChar[high << 8 | low] = this.toChars[(high | 0x80) << 8 | (low | 0x80)];
            }
        }
    }

    /** JIS X 0208 and the half-width katakana (0x8E pairs) of EUC-JP, code page 51932. */
    static CodecTable eucJp() {
        return EucJp.TABLE;
    }

    /**
     * This holder class builds its table on first access to EucJp.TABLE, not when CodecTable
     * loads.
     */
    private static final class EucJp {
        static final CodecTable TABLE = new CodecTable("EUC-JP");
    }
}
