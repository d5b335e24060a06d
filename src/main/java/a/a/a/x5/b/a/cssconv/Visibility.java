/*
 * Converts between the visibility keywords visible, hidden and collapse and IndexedKindY0 values,
 * with format choosing by getBits() and parseInto by the lowered token's index in KEYWORDS.
 */
package a.a.a.x5.b.a.cssconv;

import app.convert.ArgumentException;
import a.a.a.x5.b.a.array.StringUtils2;
import a.a.a.x5.b.a.convert.StringIndexMap;
import app.codes2.IndexedKindY0;

final class Visibility extends KeywordMapperBase<IndexedKindY0>
{
    /**
     * KEYWORDS runs in reverse of format's bit order, so parseInto maps index 0, "collapse", to
     * VALUE_2 and index 2, "visible", to VALUE_0.
     */
    private static final StringIndexMap KEYWORDS = new StringIndexMap("collapse", "hidden", "visible");

    @Override
    public final String format(IndexedKindY0 value)
    {
        switch (value.getBits())
        {
            case 0:
                return "visible";
            case 1:
                return "hidden";
            case 2:
                return "collapse";
            default:
                throw new ArgumentException("value");
        }
    }

    @Override
    public final boolean parseInto(String token, IndexedKindY0[] value)
    {
        // The token goes through StringUtils2.toLowerCurrent before lookup. Unknown tokens throw
        // instead of returning false.
        switch (KEYWORDS.indexOf(StringUtils2.toLowerCurrent(token)))
        {
            case 0:
                value[0] = IndexedKindY0.VALUE_2;
                return true;
            case 1:
                value[0] = IndexedKindY0.VALUE_1;
                // Only "hidden" keeps the same number on both sides: index 1 and VALUE_1.
                return true;
            case 2:
                value[0] = IndexedKindY0.VALUE_0;
                return true;
            default:
                throw new ArgumentException("value");
        }
    }
}
