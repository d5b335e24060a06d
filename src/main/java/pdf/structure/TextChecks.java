/*
 * Tests text for blankness and hex-string form, font names for symbol fonts, and glyph chars for
 * the Private Use Area. Each test is a single pass and keeps no state.
 */
package pdf.structure;

/**
 * Checks on text, font names and glyph characters.
 */
public final class TextChecks
{
    private TextChecks()
    {
    }

    /** True for null, the empty string, or a string of white space only. */
    public static boolean isBlank(String s)
    {
        if (s == null)
            return true;
        // The empty string skips the loop and so counts as blank.
        for (int i = 0; i < s.length(); i++)
        {
            if (!Character.isWhitespace(s.charAt(i)))
                return false;
        }
        return true;
    }

    /** True when text is written as a PDF hex string: it starts with '<' and ends with '>'. */
    public static boolean isHexString(String text)
    {
        // Only the two delimiters are checked, so "<>" passes and "<zz>" passes too; isHexBody
        // tests what lies between them.
        return text != null && text.length() >= 2 && text.charAt(0) == '<' && text.charAt(text.length() - 1) == '>';
    }

    /** True when every char of text is a hex digit (so the empty string is a hex body). */
    public static boolean isHexBody(String text)
    {
        for (int i = 0; i < text.length(); i++)
        {
            char c = text.charAt(i);
            if (!((c >= '0' && c <= '9') || (c >= 'A' && c <= 'F') || (c >= 'a' && c <= 'f')))
                return false;
        }
        return true;
    }

    /**
     * True when the font counts as a symbol font by its name: Symbol, ZapfDingbats, Wingdings or
     * Webdings, compared without case and with any subset prefix (ABCDEF+) left in place.
     */
    public static boolean isNamedSymbol(String fontName)
    {
        if (fontName == null)
            return false;
        // Lowering with Locale.ROOT makes the match independent of the default locale. Because the
        // tests look for substrings, "ABCDEF+SymbolMT" counts as a symbol font.
        String name = fontName.toLowerCase(java.util.Locale.ROOT);
        return name.contains("symbol") || name.contains("dingbats") || name.contains("wingdings") || name.contains("webdings");
    }

    /**
     * True for a char of the Private Use Area (U+E000 to U+F8FF): such a char stands for no
     * standard character, so a later component of a multi-char glyph name is taken instead.
     */
    public static boolean needsSubstitution(char c)
    {
        // U+E041 falls inside the range and needs substitution; U+0041 does not.
        return c >= '\uE000' && c <= '\uF8FF';
    }
}
