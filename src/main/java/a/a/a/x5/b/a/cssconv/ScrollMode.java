/*
 * Converts between the keywords scrollbar, panner, move and marquee and IndexedKindW values.
 * format selects the keyword by getBits(), parseInto selects VALUE_0 to VALUE_3 by the token's
 * index in KEYWORDS, and the inherited parse calls parseInto with a one-element IndexedKindW
 * array.
 */
package a.a.a.x5.b.a.cssconv;

import app.convert.ArgumentException;
import a.a.a.x5.b.a.array.StringUtils2;
import a.a.a.x5.b.a.convert.StringIndexMap;
import app.codes2.IndexedKindW;

final class ScrollMode extends KeywordMapperBase<IndexedKindW>
{
    private static final StringIndexMap KEYWORDS = new StringIndexMap("scrollbar", "panner", "move", "marquee");

    @Override
    public final String format(IndexedKindW value)
    {
        // Bits 0 to 3 name the keywords in KEYWORDS order; other bits end in ArgumentException,
        // and a null value fails in getBits().
        switch (value.getBits())
        {
            case 0:
                return "scrollbar";
            case 1:
                return "panner";
            case 2:
                return "move";
            case 3:
                return "marquee";
            default:
                throw new ArgumentException("value");
        }
    }

    @Override
    public final boolean parseInto(String token, IndexedKindW[] value)
    {
        // Lookup uses the token after StringUtils2.toLowerCurrent, and the stored keywords are
        // lowercase.
        switch (KEYWORDS.indexOf(StringUtils2.toLowerCurrent(token)))
        {
            case 0:
                value[0] = IndexedKindW.VALUE_0;
                return true;
            case 1:
                value[0] = IndexedKindW.VALUE_1;
                return true;
            case 2:
                value[0] = IndexedKindW.VALUE_2;
                return true;
            case 3:
                value[0] = IndexedKindW.VALUE_3;
                return true;
            // Unknown tokens throw ArgumentException instead of returning false, so value[0] keeps
            // whatever it held.
            default:
                throw new ArgumentException("value");
        }
    }
}
