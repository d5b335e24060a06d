/*
 * Converts between the pointer-events keywords none and all and IndexedKindV0 values, with format
 * choosing by getBits() and parseInto by the lowered token's index in KEYWORDS.
 */
package a.a.a.x5.b.a.cssconv;

import app.convert.ArgumentException;
import a.a.a.x5.b.a.array.StringUtils2;
import a.a.a.x5.b.a.convert.StringIndexMap;
import app.codes2.IndexedKindV0;

final class PointerEvents extends KeywordMapperBase<IndexedKindV0>
{
    private static final StringIndexMap KEYWORDS = new StringIndexMap("none", "all");

    @Override
    public final String format(IndexedKindV0 value)
    {
        switch (value.getBits())
        {
            case 0:
                return "none";
            case 1:
                return "all";
            default:
                throw new ArgumentException("value");
        }
    }

    @Override
    public final boolean parseInto(String token, IndexedKindV0[] value)
    {
        switch (KEYWORDS.indexOf(StringUtils2.toLowerCurrent(token)))
        {
            case 0:
                value[0] = IndexedKindV0.VALUE_0;
                return true;
            case 1:
                value[0] = IndexedKindV0.VALUE_1;
                return true;
            default:
                // Any token other than "none" or "all" after lowering throws ArgumentException
                // naming "token", so the inherited parse never sees false from this mapper.
                throw new ArgumentException("token");
        }
    }
}
