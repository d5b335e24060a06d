/*
 * Converts between the transform-style keywords flat and preserve-3d and IndexedKindX values, with
 * format choosing by getBits() and parseInto by the lowered token's index in KEYWORDS.
 */
package a.a.a.x5.b.a.cssconv;

import app.convert.ArgumentException;
import a.a.a.x5.b.a.array.StringUtils2;
import a.a.a.x5.b.a.convert.StringIndexMap;
import app.codes2.IndexedKindX;

final class TransformStyle extends KeywordMapperBase<IndexedKindX>
{
    private static final StringIndexMap KEYWORDS = new StringIndexMap("flat", "preserve-3d");

    @Override
    public final String format(IndexedKindX value)
    {
        switch (value.getBits())
        {
            case 0:
                return "flat";
            case 1:
                return "preserve-3d";
            default:
                throw new ArgumentException("value");
        }
    }

    @Override
    public final boolean parseInto(String token, IndexedKindX[] value)
    {
        // For example, a token lowered to "preserve-3d" is index 1 and sets VALUE_1; anything else
        // throws ArgumentException and leaves value[0] untouched.
        switch (KEYWORDS.indexOf(StringUtils2.toLowerCurrent(token)))
        {
            case 0:
                value[0] = IndexedKindX.VALUE_0;
                return true;
            case 1:
                value[0] = IndexedKindX.VALUE_1;
                return true;
            default:
                throw new ArgumentException("value");
        }
    }
}
