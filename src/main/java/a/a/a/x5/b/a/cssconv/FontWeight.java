package a.a.a.x5.b.a.cssconv;

import app.engine.core.web.render.style.errors.ArgumentException;
import app.engine.core.web.render.style.text.TextHelper;
import a.a.a.x5.b.a.convert.StringIndexMap;
import app.engine.core.web.render.style.values.FontWeightKind;

final class FontWeight extends KeywordMapperBase<FontWeightKind>
{
    /**
     * The names are listed alphabetically, so the list index differs from the VALUE_n chosen.
     * "bold" at index 0 parses to VALUE_1, and "normal" at index 3 parses to VALUE_0; keep these
     * pairs together when editing the list.
     */
    private static final StringIndexMap KEYWORDS = new StringIndexMap("bold", "bolder", "lighter", "normal");

    @Override
    public final String format(FontWeightKind value)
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
    public final boolean parseInto(String token, FontWeightKind[] value)
    {
        // Tokens outside the four keywords throw ArgumentException, and that includes numeric
        // weights such as "700".
        switch (KEYWORDS.indexOf(TextHelper.toLowerCurrent(token)))
        {
            case 0:
                value[0] = FontWeightKind.VALUE_1;
                return true;
            case 1:
                value[0] = FontWeightKind.VALUE_2;
                return true;
            case 2:
                value[0] = FontWeightKind.VALUE_3;
                return true;
            case 3:
                value[0] = FontWeightKind.VALUE_0;
                return true;
            default:
                throw new ArgumentException("token");
        }
    }
}
