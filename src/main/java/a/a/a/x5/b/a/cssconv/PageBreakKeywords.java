/*
 * Maps the page break keywords always, auto, avoid, left and right to and from CodeSetR values.
 * parseInto looks the lowercased token up in an alphabetical list, so 'always' is index 0 and
 * 'auto' index 1. format reverses those two: bit value 0 gives 'auto' and 1 gives 'always'. The
 * remaining three keywords share positions 2 to 4 on both sides.
 */
package a.a.a.x5.b.a.cssconv;

import app.codes2.CodeSetR;
import a.a.a.x5.b.a.convert.BitFlags;
import a.a.a.x5.b.a.convert.StringIndexMap;
import a.a.a.x5.b.a.array.StringUtils2;
import app.convert.ArgumentException;

final class PageBreakKeywords extends KeywordMapperBase
{
    private final static StringIndexMap keywords =
            new StringIndexMap(
                    "always",
                    "auto",
                    "avoid",
                    "left",
                    "right");

    /**
     * Format a page break value.
     */
    @Override
    public final String format(final BitFlags set)
    {
        switch (((CodeSetR) set).getBits())
        {
            case 0:
                return "auto";
            case 1:
                return "always";
            case 2:
                return "avoid";
            case 3:
                return "left";
            case 4:
                return "right";
        }
        throw new ArgumentException("value");
    }

    /**
     * Parse a key from the text.
     */
    @Override
    public final boolean parseInto(final String token, final BitFlags[] flagsObj)
    {
        CodeSetR[] flags= (CodeSetR[]) flagsObj;

        // Any index outside 0 to 4 throws ArgumentException. flags must be a CodeSetR[] with a
        // first slot to receive the result.
        switch (keywords.indexOf(StringUtils2.toLowerCurrent(token)))
        {
            case 0:
                flags[0] = CodeSetR.ALWAYS;
                return true;
            case 1:
                flags[0] = CodeSetR.AUTO;
                return true;
            case 2:
                flags[0] = CodeSetR.AVOID;
                return true;
            case 3:
                flags[0] = CodeSetR.LEFT;
                return true;
            case 4:
                flags[0] = CodeSetR.RIGHT;
                return true;
        }
        throw new ArgumentException("value");
    }
}
