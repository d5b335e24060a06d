/*
 * Converts the keywords crop, cross and none to and from CodeSetL0 values. parseInto writes the
 * looked-up constant into flags[0], and format returns the text for a bit value. The list order
 * and the format order agree, so index i and bit value i name the same keyword.
 */
package a.a.a.x5.b.a.cssconv;

import app.codes2.CodeSetL0;
import a.a.a.x5.b.a.convert.BitFlags;
import a.a.a.x5.b.a.convert.StringIndexMap;
import a.a.a.x5.b.a.array.StringUtils2;
import app.convert.ArgumentException;

final class ClipKeywords extends KeywordMapperBase
{
    private final static StringIndexMap keywords =
            new StringIndexMap(
            "crop",
            "cross",
            "none");

    /**
     * Format a page marks value.
     */
    @Override
    public final String format(final BitFlags set)
    {
        // Only bit values 0 to 2 are valid and any other value throws ArgumentException. A
        // BitFlags that is not a CodeSetL0 fails the cast first.
        switch (((CodeSetL0) set).getBits())
        {
            case 0:
                return "crop";
            case 1:
                return "cross";
            case 2:
                return "none";
        }
        throw new ArgumentException("value");
    }

    /**
     * Parse a key from the text.
     */
    @Override
    public final boolean parseInto(final String token, final BitFlags[] flagsObj)
    {
        CodeSetL0[] flags= (CodeSetL0[]) flagsObj;

        switch (keywords.indexOf(StringUtils2.toLowerCurrent(token)))
        {
            case 0:
                flags[0] = CodeSetL0.CROP;
                return true;
            case 1:
                flags[0] = CodeSetL0.CROSS;
                return true;
            case 2:
                flags[0] = CodeSetL0.NONE;
                return true;
        }
        throw new ArgumentException("value");
    }
}
