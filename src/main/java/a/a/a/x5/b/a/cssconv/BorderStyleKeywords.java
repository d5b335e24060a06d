/*
 * Maps the ten border style keywords to and from CodeSetQ0 values. parseInto lowercases the token
 * with StringUtils2.toLowerCurrent, looks it up in an alphabetical keywords list and writes the
 * matching constant to flags[0]. format switches on getBits() of a CodeSetQ0 instead. The two
 * numberings differ: list index 0 is 'dashed' while bit value 0 formats as 'none', so an index
 * from the list must not be handed to format as a bit value.
 */
package a.a.a.x5.b.a.cssconv;

import app.codes2.CodeSetQ0;
import a.a.a.x5.b.a.convert.BitFlags;
import a.a.a.x5.b.a.convert.StringIndexMap;
import a.a.a.x5.b.a.array.StringUtils2;
import app.convert.ArgumentException;

final class BorderStyleKeywords extends KeywordMapperBase
{
    /**
     * Kept in alphabetical order, and the case numbers in parseInto follow this order, so
     * inserting a keyword shifts every later case.
     */
    private final static StringIndexMap keywords =
            new StringIndexMap(
                    "dashed",
                    "dotted",
                    "double",
                    "groove",
                    "hidden",
                    "inset",
                    "none",
                    "outset",
                    "ridge",
                    "solid");

    /**
     * Format a border style value.
     */
    @Override
    public final String format(final BitFlags set)
    {
        // Bit values run 0 through 9 in an order unlike the list, e.g. 3 gives 'dashed' and 4
        // gives 'solid'. Any other value reaches the ArgumentException below.
        switch (((CodeSetQ0) set).getBits())
        {
            case 0:
                return "none";
            case 1:
                return "hidden";
            case 2:
                return "dotted";
            case 3:
                return "dashed";
            case 4:
                return "solid";
            case 5:
                return "double";
            case 6:
                return "groove";
            case 7:
                return "ridge";
            case 8:
                return "inset";
            case 9:
                return "outset";
        }
        throw new ArgumentException("value");
    }

    /**
     * Parse a key from the text.
     */
    @Override
    public final boolean parseInto(final String token, final BitFlags[] flagsObj)
    {
        // The array's runtime type must be CodeSetQ0[] or the cast throws ClassCastException, and
        // only element 0 is written, so at least one slot is needed.
        CodeSetQ0[] flags= (CodeSetQ0[]) flagsObj;

        switch (keywords.indexOf(StringUtils2.toLowerCurrent(token)))
        {
            case 0:
                flags[0] = CodeSetQ0.DASHED;
                return true;
            case 1:
                flags[0] = CodeSetQ0.DOTTED;
                return true;
            case 2:
                flags[0] = CodeSetQ0.DOUBLE;
                return true;
            case 3:
                flags[0] = CodeSetQ0.GROOVE;
                return true;
            case 4:
                flags[0] = CodeSetQ0.HIDDEN;
                return true;
            case 5:
                flags[0] = CodeSetQ0.INSET;
                return true;
            case 6:
                flags[0] = CodeSetQ0.NONE;
                return true;
            case 7:
                flags[0] = CodeSetQ0.OUTSET;
                return true;
            case 8:
                flags[0] = CodeSetQ0.RIDGE;
                return true;
            case 9:
                flags[0] = CodeSetQ0.SOLID;
                return true;
        }
        throw new ArgumentException("value");
    }
}
