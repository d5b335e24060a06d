/*
 * Maps the vertical position keywords normal, sub and super to and from IndexedKindX1 values. The
 * list and the format switch use the same order, so index i and bit value i name the same keyword.
 */
package a.a.a.x5.b.a.cssconv;

import app.codes2.IndexedKindX1;
import a.a.a.x5.b.a.convert.BitFlags;
import a.a.a.x5.b.a.convert.StringIndexMap;
import a.a.a.x5.b.a.array.StringUtils2;
import app.convert.ArgumentException;

final class VerticalAlignKeywords extends KeywordMapperBase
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
        // Only 0, 1 and 2 are valid and other values throw. A BitFlags that is not an
        // IndexedKindX1 fails the cast.
        switch (((IndexedKindX1) set).getBits())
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
    public final boolean parseInto(final String token, final BitFlags[] flagsObj)
    {
        IndexedKindX1[] flags= (IndexedKindX1[]) flagsObj;

        // 'super' is index 2 and stores IndexedKindX1.SUPER in flags[0], which must exist.
        // Unmatched tokens throw instead of returning false.
        switch (keywords.indexOf(StringUtils2.toLowerCurrent(token)))
        {
            case 0:
                flags[0] = IndexedKindX1.NORMAL;
                return true;
            case 1:
                flags[0] = IndexedKindX1.SUB;
                return true;
            case 2:
                flags[0] = IndexedKindX1.SUPER;
                return true;
        }
        throw new ArgumentException("value");
    }
}
