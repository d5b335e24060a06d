/*
 * Lists, in mode order, which output action entering each ISO-2022-JP mode takes.
 */
package app.charset.iso2022;

/**
 * What entering each ISO-2022-JP mode (1 ascii, 2 katakana, 3 JIS, 4 shift-out) writes:
 * 0 nothing, 1 the katakana escape, 2 the JIS escape, 3 a shift-out byte.
 */
final class ModeTable {
    static final int[] actions = {0, 1, 2, 3};

    private ModeTable() {
    }
}
