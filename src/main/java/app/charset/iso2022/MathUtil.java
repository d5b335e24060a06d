/*
 * Holds the HZ codec's GB2312 tables, built once when the class initializes and shared through the
 * single DEFAULT instance.
 */
package app.charset.iso2022;

/**
 * GB2312 tables of the HZ codec: the char of each 7-bit byte pair (first byte high), and the 7-bit
 * code of each char; pairs without a char decode as '?'.
 */
final class MathUtil {
    static final MathUtil DEFAULT = new MathUtil();

    final char[] decodeTable = TableBuilder.toUnicode("GB2312", true, '?');
    final byte[] encodeTable = TableBuilder.fromUnicode("GB2312");

    private MathUtil() {
    }
}
