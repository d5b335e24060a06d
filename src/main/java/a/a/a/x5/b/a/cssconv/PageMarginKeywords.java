/*
 * Converts the sixteen page margin box names, each written with a leading '@', to and from
 * CodeSetM2 values. parseInto lowercases the token with StringUtils2.toLowerCurrent, takes its
 * position in the keywords list and stores the matching CodeSetM2 constant in flags[0]. format
 * switches on getBits() and returns the name. The list, the parse switch and the format switch
 * share one order: top boxes 0 to 4, bottom boxes 5 to 9, left 10 to 12 and right 13 to 15.
 */
package a.a.a.x5.b.a.cssconv;

import app.codes2.CodeSetM2;
import a.a.a.x5.b.a.convert.BitFlags;
import a.a.a.x5.b.a.convert.StringIndexMap;
import a.a.a.x5.b.a.array.StringUtils2;
import app.convert.ArgumentException;

final class PageMarginKeywords extends KeywordMapperBase
{
    private final static StringIndexMap keywords =
            new StringIndexMap(
            "@top-left-corner",
            "@top-left",
            "@top-center",
            "@top-right",
            "@top-right-corner",
            "@bottom-left-corner",
            "@bottom-left",
            "@bottom-center",
            "@bottom-right",
            "@bottom-right-corner",
            "@left-top",
            "@left-middle",
            "@left-bottom",
            "@right-top",
            "@right-middle",
            "@right-bottom");

    /**
     * Format a page margin box value.
     */
    @Override
    public final String format(final BitFlags set)
    {
        // Bit values 0 to 15 are valid, while 16 or more, or a negative value, falls through to
        // the ArgumentException below. A BitFlags that is not a CodeSetM2 fails the cast first.
        switch (((CodeSetM2) set).getBits())
        {
            case 0:
                return "@top-left-corner";
            case 1:
                return "@top-left";
            case 2:
                return "@top-center";
            case 3:
                return "@top-right";
            case 4:
                return "@top-right-corner";
            case 5:
                return "@bottom-left-corner";
            case 6:
                return "@bottom-left";
            case 7:
                return "@bottom-center";
            case 8:
                return "@bottom-right";
            case 9:
                return "@bottom-right-corner";
            case 10:
                return "@left-top";
            case 11:
                return "@left-middle";
            case 12:
                return "@left-bottom";
            case 13:
                return "@right-top";
            case 14:
                return "@right-middle";
            case 15:
                return "@right-bottom";
        }
        throw new ArgumentException("value");
    }

    /**
     * Parse a key from the text.
     */
    @Override
    public final boolean parseInto(final String token, final BitFlags[] flagsObj)
    {
        // The array's runtime type must be CodeSetM2[] and it must hold at least one element,
        // since only flags[0] receives the result.
        CodeSetM2[] flags = (CodeSetM2[]) flagsObj;

        // Each case returns true after its store, so reaching the throw means the lookup gave no
        // index in 0 to 15.
        switch (keywords.indexOf(StringUtils2.toLowerCurrent(token)))
        {
            case 0:
                flags[0] = CodeSetM2.TOP_LEFT_CORNER;
                return true;
            case 1:
                flags[0] = CodeSetM2.TOP_LEFT;
                return true;
            case 2:
                flags[0] = CodeSetM2.TOP_CENTER;
                return true;
            case 3:
                flags[0] = CodeSetM2.TOP_RIGHT;
                return true;
            case 4:
                flags[0] = CodeSetM2.TOP_RIGHT_CORNER;
                return true;
            case 5:
                flags[0] = CodeSetM2.BOTTOM_LEFT_CORNER;
                return true;
            case 6:
                flags[0] = CodeSetM2.BOTTOM_LEFT;
                return true;
            case 7:
                flags[0] = CodeSetM2.BOTTOM_CENTER;
                return true;
            case 8:
                flags[0] = CodeSetM2.BOTTOM_RIGHT;
                return true;
            case 9:
                flags[0] = CodeSetM2.BOTTOM_RIGHT_CORNER;
                return true;
            case 10:
                flags[0] = CodeSetM2.LEFT_TOP;
                return true;
            case 11:
                flags[0] = CodeSetM2.LEFT_MIDDLE;
                return true;
            case 12:
                flags[0] = CodeSetM2.LEFT_BOTTOM;
                return true;
            case 13:
                flags[0] = CodeSetM2.RIGHT_TOP;
                return true;
            case 14:
                flags[0] = CodeSetM2.RIGHT_MIDDLE;
                return true;
            case 15:
                flags[0] = CodeSetM2.RIGHT_BOTTOM;
                return true;
        }
        throw new ArgumentException("value");
    }
}
