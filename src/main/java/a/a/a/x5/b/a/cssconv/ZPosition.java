/*
 * Converts between the keywords above, behind, front and back and IndexedKindZ1 values. format
 * picks the keyword by getBits(), parseInto picks VALUE_0 to VALUE_3 by the lowered token's
 * position in KEYWORDS, and the inherited parse calls parseInto through a one-element array.
 */
package a.a.a.x5.b.a.cssconv;

import app.convert.ArgumentException;
import a.a.a.x5.b.a.array.StringUtils2;
import a.a.a.x5.b.a.convert.StringIndexMap;
import app.codes2.IndexedKindZ1;

final class ZPosition extends KeywordMapperBase<IndexedKindZ1>
{
    private static final StringIndexMap KEYWORDS = new StringIndexMap("above", "behind", "front", "back");

    @Override
    public final String format(IndexedKindZ1 value)
    {
        // Bits 0 to 3 follow KEYWORDS order, so "front" is both bits 2 and index 2.
        switch (value.getBits())
        {
            case 0:
                return "above";
            case 1:
                return "behind";
            case 2:
                return "front";
            case 3:
                return "back";
            default:
                throw new ArgumentException("value");
        }
    }

    @Override
    public final boolean parseInto(String token, IndexedKindZ1[] value)
    {
        // The stored keywords are all lowercase, and the token goes through
        // StringUtils2.toLowerCurrent before lookup.
        switch (KEYWORDS.indexOf(StringUtils2.toLowerCurrent(token)))
        {
            case 0:
                value[0] = IndexedKindZ1.VALUE_0;
                return true;
            case 1:
                value[0] = IndexedKindZ1.VALUE_1;
                return true;
            case 2:
                value[0] = IndexedKindZ1.VALUE_2;
                return true;
            case 3:
                value[0] = IndexedKindZ1.VALUE_3;
                return true;
            default:
                // Unknown tokens throw ArgumentException naming "token"; parseInto never returns
                // false here.
                throw new ArgumentException("token");
        }
    }
}
