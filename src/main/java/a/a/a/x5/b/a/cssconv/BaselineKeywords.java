/*
 * Converts between six baseline keywords and CodeSetJ3 values. parseInto lowercases a token with
 * StringUtils2.toLowerCurrent, finds its position in the keywords list and stores the matching
 * CodeSetJ3 constant in flags[0]. format goes the other way, from the value's getBits() back to
 * the text. The list and the format switch share one order, so index i and bit value i name the
 * same keyword, and both methods throw ArgumentException outside the six cases.
 */
package a.a.a.x5.b.a.cssconv;

import app.codes2.CodeSetJ3;
import a.a.a.x5.b.a.convert.BitFlags;
import a.a.a.x5.b.a.convert.StringIndexMap;
import a.a.a.x5.b.a.array.StringUtils2;
import app.convert.ArgumentException;

final class BaselineKeywords extends KeywordMapperBase
{
    /**
     * Each position here is a case number in parseInto, for example 'hanging' at index 4 yields
     * CodeSetJ3.HANGING, so reordering the list also means renumbering both switches.
     */
    private final static StringIndexMap keywords =
            new StringIndexMap(
                    "before-edge",
                    "text-before-edge",
                    "central",
                    "middle",
                    "hanging",
                    "mathematical");

    /**
     * Format a baseline value.
     */
    @Override
    public final String format(final BitFlags set)
    {
        switch (((CodeSetJ3) set).getBits())
        {
            case 0:
                return "before-edge";
            case 1:
                return "text-before-edge";
            case 2:
                return "central";
            case 3:
                return "middle";
            case 4:
                return "hanging";
            case 5:
                return "mathematical";
        }
        throw new ArgumentException("value");
    }

    /**
     * Parse a key from the text.
     */
    @Override
    public final boolean parseInto(final String token, final BitFlags[] flagsObj)
    {
        // The array's runtime type must be CodeSetJ3[] or the cast throws ClassCastException, and
        // only flags[0] is written, so the array needs at least one slot.
        CodeSetJ3[] flags= (CodeSetJ3[]) flagsObj;

        switch (keywords.indexOf(StringUtils2.toLowerCurrent(token)))
        {
            case 0:
                flags[0] = CodeSetJ3.BEFORE_EDGE;
                return true;
            case 1:
                flags[0] = CodeSetJ3.TEXT_BEFORE_EDGE;
                return true;
            case 2:
                flags[0] = CodeSetJ3.CENTRAL;
                return true;
            case 3:
                flags[0] = CodeSetJ3.MIDDLE;
                return true;
            case 4:
                flags[0] = CodeSetJ3.HANGING;
                return true;
            case 5:
                flags[0] = CodeSetJ3.MATHEMATICAL;
                return true;
        }
        throw new ArgumentException("value");
    }
}
