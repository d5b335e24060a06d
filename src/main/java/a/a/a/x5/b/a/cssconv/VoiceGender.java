/*
 * Converts between the keywords male, female and child and IndexedKindZ values. format chooses a
 * keyword by getBits(), and parseInto chooses VALUE_0 to VALUE_2 by the lowered token's index in
 * KEYWORDS.
 */
package a.a.a.x5.b.a.cssconv;

import app.convert.ArgumentException;
import a.a.a.x5.b.a.array.StringUtils2;
import a.a.a.x5.b.a.convert.StringIndexMap;
import app.codes2.IndexedKindZ;

final class VoiceGender extends KeywordMapperBase<IndexedKindZ>
{
    private static final StringIndexMap KEYWORDS = new StringIndexMap("child", "female", "male");

    @Override
    public final String format(IndexedKindZ value)
    {
        // format's order is male, female, child for bits 0 to 2, while KEYWORDS lists child,
        // female, male, so parseInto sends "child" at index 0 to VALUE_0.
        switch (value.getBits())
        {
            case 0:
                return "male";
            case 1:
                return "female";
            case 2:
                return "child";
            default:
                throw new ArgumentException("value");
        }
    }

    @Override
    public final boolean parseInto(String token, IndexedKindZ[] value)
    {
        switch (KEYWORDS.indexOf(StringUtils2.toLowerCurrent(token)))
        {
            case 0:
                value[0] = IndexedKindZ.VALUE_0;
                return true;
            case 1:
                value[0] = IndexedKindZ.VALUE_1;
                return true;
            case 2:
                value[0] = IndexedKindZ.VALUE_2;
                return true;
            default:
                throw new ArgumentException("token");
        }
    }
}
