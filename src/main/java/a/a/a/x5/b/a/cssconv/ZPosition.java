package a.a.a.x5.b.a.cssconv;

import app.engine.core.web.render.style.errors.ArgumentException;
import app.engine.core.web.render.style.text.TextHelper;
import a.a.a.x5.b.a.convert.StringIndexMap;
import app.engine.core.web.render.style.values.ZPositionKind;

/**
 * Maps above/behind/front/back to ZPositionKind. Keyword index n parses to VALUE_n.
 */
final class ZPosition extends KeywordMapperBase<ZPositionKind>
{
    private static final StringIndexMap KEYWORDS = new StringIndexMap("above", "behind", "front", "back");

    @Override
    public final String format(ZPositionKind value)
    {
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
    public final boolean parseInto(String token, ZPositionKind[] value)
    {
        // The stored keywords are all lowercase, and the token goes through
        // TextHelper.toLowerCurrent before lookup.
        switch (KEYWORDS.indexOf(TextHelper.toLowerCurrent(token)))
        {
            case 0:
                value[0] = ZPositionKind.VALUE_0;
                return true;
            case 1:
                value[0] = ZPositionKind.VALUE_1;
                return true;
            case 2:
                value[0] = ZPositionKind.VALUE_2;
                return true;
            case 3:
                value[0] = ZPositionKind.VALUE_3;
                return true;
            // Unknown tokens throw here rather than returning false, so parseInto never reports
            // false.
            default:
                throw new ArgumentException("token");
        }
    }
}
