/*
 * Holds the JIS X 0208 lookup tables, built once when the class initializes; standard and DEFAULT
 * name the same single instance.
 */
package app.charset.iso2022;

/**
 * JIS X 0208 tables: the 7-bit code of each char for ISO-2022-JP, and the char of each EUC-JP
 * byte pair (lead byte high) for the EUC decoder; pairs without a char decode as U+30FB.
 */
final class CodeTable {
    static final CodeTable standard = new CodeTable();
    static final CodeTable DEFAULT = standard;

    final byte[] fromUnicode = TableBuilder.fromUnicode("EUC-JP");
    final char[] codePoints = TableBuilder.toUnicode("EUC-JP", false, '\u30fb');

    private CodeTable() {
    }
}
