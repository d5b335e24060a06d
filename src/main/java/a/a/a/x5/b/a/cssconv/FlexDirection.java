/*
 * Converts between the flex-direction keywords row, row-reverse, column and column-reverse and
 * Marker values. format chooses a keyword from getBits(), parseInto chooses a Marker constant from
 * the keyword's position in KEYWORDS, and the inherited parse supplies the one-element array.
 */
package a.a.a.x5.b.a.cssconv;

import app.convert.ArgumentException;
import a.a.a.x5.b.a.array.StringUtils2;
import a.a.a.x5.b.a.convert.StringIndexMap;
import app.codes2.Marker;

final class FlexDirection extends KeywordMapperBase<Marker>
{
    private static final StringIndexMap KEYWORDS = new StringIndexMap("row", "row-reverse", "column", "column-reverse");

    @Override
    public final String format(Marker value)
    {
        // Bits 0 to 3 follow the same order as KEYWORDS; any other bits throw ArgumentException.
        switch (value.getBits())
        {
            case 0:
                return "row";
            case 1:
                return "row-reverse";
            case 2:
                return "column";
            case 3:
                return "column-reverse";
            default:
                throw new ArgumentException("value");
        }
    }

    @Override
    public final boolean parseInto(String token, Marker[] value)
    {
        // Lookup uses the token after StringUtils2.toLowerCurrent. Unknown tokens throw rather than
        // returning false, so value[0] is written only on success.
        switch (KEYWORDS.indexOf(StringUtils2.toLowerCurrent(token)))
        {
            // For example, a token that lowers to "column" is found at index 2 and yields
            // Marker.VALUE_2.
            case 0:
                value[0] = Marker.VALUE_0;
                return true;
            case 1:
                value[0] = Marker.VALUE_1;
                return true;
            case 2:
                value[0] = Marker.VALUE_2;
                return true;
            case 3:
                value[0] = Marker.VALUE_3;
                return true;
            default:
                throw new ArgumentException("value");
        }
    }
}
