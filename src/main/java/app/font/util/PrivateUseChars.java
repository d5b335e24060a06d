package app.font.util;

// Maps characters to and from the U+F0xx private use range used by symbol fonts
public class PrivateUseChars {

    /**
     * Only U+F020..U+F0FF shift down by 0xF000 (61440), e.g. U+F041 becomes 'A'. Other chars are
     * returned unchanged.
     */
    public static char fromPrivateUse(char ch) {
        return isPrivateUse(ch) ? (char)(ch - 61440) : ch;
    }

    public static boolean isPrivateUse(char ch) {
        return ch >= 61472 && ch <= 61695;
    }

    /**
     * No range check is made; the sum wraps around for chars above U+0FFF.
     */
    public static char toPrivateUse(char ch) {
        return (char)(ch + 61440);
    }
}
