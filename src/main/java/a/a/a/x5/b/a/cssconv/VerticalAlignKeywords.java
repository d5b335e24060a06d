package a.a.a.x5.b.a.cssconv;

import lib.render.layout.css.style.core.codes.VerticalPosition;
import a.a.a.x5.b.a.convert.BitFlags;
import a.a.a.x5.b.a.convert.StringIndexMap;
import a.a.a.x5.b.a.array.StringUtils2;
import lib.render.layout.css.style.core.errors.ArgumentException;

/**
 * Converts normal, sub and super to VerticalPosition values and back. List order matches bit
 * order.
 */
final class VerticalAlignKeywords extends AbstractKeyStrategy
{
    private final static StringIndexMap keywords =
            new StringIndexMap(
                    "normal",
                    "sub",
                    "super");

    /**
     * Format a vertical position value.
     */
    @Override
    public final String format(final BitFlags set)
    {
        // Only bits 0 to 2 have names; other values throw.
        switch (((VerticalPosition) set).getBits())
        {
            case 0:
                return "normal";
            case 1:
                return "sub";
            case 2:
                return "super";
        }
        throw new ArgumentException("value");
    }

    /**
     * Parse a key from the text.
     */
    @Override
    public final boolean parse(final String token, final BitFlags[] flagsObj)
    {
        // The result goes in flags[0], so the caller must pass a VerticalPosition array with at
        // least one slot.
        VerticalPosition[] flags= (VerticalPosition[]) flagsObj;

        // Unknown tokens throw, so parse never returns false.
        switch (keywords.indexOf(StringUtils2.toLowerCurrent(token)))
        {
            case 0:
                flags[0] = VerticalPosition.NORMAL;
                return true;
            case 1:
                flags[0] = VerticalPosition.SUB;
                return true;
            case 2:
                flags[0] = VerticalPosition.SUPER;
                return true;
        }
        throw new ArgumentException("value");
    }
}
