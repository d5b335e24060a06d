package a.a.a.x5.b.a.cssconv;

import app.engine.core.web.render.style.errors.ArgumentException;
import app.engine.core.web.render.style.text.TextHelper;
import a.a.a.x5.b.a.convert.StringIndexMap;
import app.engine.core.web.render.style.values.TransformStyleKind;

/**
 * Maps flat/preserve-3d to TransformStyleKind. format accepts only bits 0 and 1 and throws on
 * anything else.
 */
final class TransformStyle extends KeywordMapperBase<TransformStyleKind>
{
    private static final StringIndexMap KEYWORDS = new StringIndexMap("flat", "preserve-3d");

    @Override
    public final String format(TransformStyleKind value)
    {
        switch (value.getBits())
        {
            case 0:
                return "flat";
            case 1:
                return "preserve-3d";
            default:
                throw new ArgumentException("value");
        }
    }

    @Override
    public final boolean parseInto(String token, TransformStyleKind[] value)
    {
        switch (KEYWORDS.indexOf(TextHelper.toLowerCurrent(token)))
        {
            case 0:
                value[0] = TransformStyleKind.VALUE_0;
                return true;
            case 1:
                value[0] = TransformStyleKind.VALUE_1;
                return true;
            // Unknown tokens throw rather than returning false, so value[0] is written only on
            // success.
            default:
                throw new ArgumentException("value");
        }
    }
}
