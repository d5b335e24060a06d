/*
 * Converts between the font-weight keywords normal, bold, bolder and lighter and CodeSetM values.
 * format picks the keyword from getBits(), parseInto picks a CodeSetM constant from the lowered
 * token's position in KEYWORDS, and the inherited parse supplies the one-element array.
 */
package a.a.a.x5.b.a.cssconv;

import app.convert.ArgumentException;
import a.a.a.x5.b.a.array.StringUtils2;
import a.a.a.x5.b.a.convert.StringIndexMap;
import app.codes2.CodeSetM;

final class FontWeight extends KeywordMapperBase<CodeSetM>
{
    /**
     * This list starts with "bold", not "normal", so its indexes differ from format's bit numbers
     * and parseInto remaps them.
     */
    private static final StringIndexMap KEYWORDS = new StringIndexMap("bold", "bolder", "lighter", "normal");

    @Override
    public final String format(CodeSetM value)
    {
        switch (value.getBits())
        {
            case 0:
                return "normal";
            case 1:
                return "bold";
            case 2:
                return "bolder";
            case 3:
                return "lighter";
            default:
                throw new ArgumentException("value");
        }
    }

    @Override
    public final boolean parseInto(String token, CodeSetM[] value)
    {
        switch (KEYWORDS.indexOf(StringUtils2.toLowerCurrent(token)))
        {
            case 0:
                value[0] = CodeSetM.VALUE_1;
                return true;
            case 1:
                value[0] = CodeSetM.VALUE_2;
                return true;
            case 2:
                value[0] = CodeSetM.VALUE_3;
                return true;
            case 3:
                // Index 3 is "normal", the last keyword, which maps to VALUE_0.
                value[0] = CodeSetM.VALUE_0;
                return true;
            default:
                throw new ArgumentException("token");
        }
    }
}
