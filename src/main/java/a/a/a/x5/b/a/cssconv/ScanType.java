/*
 * Converts between the keywords interlace and progressive and IndexedKindW2 values, with format
 * choosing by getBits() and parseInto by the lowered token's index in KEYWORDS.
 */
package a.a.a.x5.b.a.cssconv;

import app.convert.ArgumentException;
import app.codes2.IndexedKindW2;
import a.a.a.x5.b.a.array.StringUtils2;
import a.a.a.x5.b.a.convert.StringIndexMap;

final class ScanType extends KeywordMapperBase<IndexedKindW2>
{
    private static final StringIndexMap KEYWORDS = new StringIndexMap("interlace", "progressive");

    @Override
    public final String format(IndexedKindW2 value)
    {
        switch (value.getBits())
        {
            // Here bits 0 gives "progressive" and bits 1 gives "interlace", the reverse of
            // KEYWORDS, where "interlace" is index 0; parseInto maps by constant name, not by
            // index number.
            case 0:
                return "progressive";
            case 1:
                return "interlace";
            default:
                throw new ArgumentException("value");
        }
    }

    @Override
    public final boolean parseInto(String token, IndexedKindW2[] value)
    {
        switch (KEYWORDS.indexOf(StringUtils2.toLowerCurrent(token)))
        {
            case 0:
                value[0] = IndexedKindW2.INTERLACE;
                return true;
            case 1:
                value[0] = IndexedKindW2.PROGRESSIVE;
                return true;
            default:
                throw new ArgumentException("value");
        }
    }
}
