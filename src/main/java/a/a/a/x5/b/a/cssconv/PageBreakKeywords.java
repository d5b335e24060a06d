package a.a.a.x5.b.a.cssconv;

import lib.render.layout.css.style.core.codes.PageBreak;
import a.a.a.x5.b.a.convert.BitFlags;
import a.a.a.x5.b.a.convert.StringIndexMap;
import a.a.a.x5.b.a.array.StringUtils2;
import lib.render.layout.css.style.core.errors.ArgumentException;

final class PageBreakKeywords extends AbstractKeyStrategy
{
    /**
     * Alphabetical, so "always" is index 0 here, while format gives "auto" for bit 0.
     */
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
        // Only bits 0 to 4 have names; other values throw.
        switch (((PageBreak) set).getBits())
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
    public final boolean parse(final String token, final BitFlags[] flagsObj)
    {
        // The result goes in flags[0], so the caller needs a PageBreak array of length at least
        // one.
        PageBreak[] flags= (PageBreak[]) flagsObj;

        // Case labels follow the alphabetical list. Unknown tokens throw instead of returning
        // false.
        switch (keywords.indexOf(StringUtils2.toLowerCurrent(token)))
        {
            case 0:
                flags[0] = PageBreak.ALWAYS;
                return true;
            case 1:
                flags[0] = PageBreak.AUTO;
                return true;
            case 2:
                flags[0] = PageBreak.AVOID;
                return true;
            case 3:
                flags[0] = PageBreak.LEFT;
                return true;
            case 4:
                flags[0] = PageBreak.RIGHT;
                return true;
        }
        throw new ArgumentException("value");
    }
}
