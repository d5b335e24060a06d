package a.a.a.x5.b.a.cssconv;

import app.engine.core.web.render.style.errors.ArgumentException;
import app.engine.core.web.render.style.text.TextHelper;
import a.a.a.x5.b.a.convert.StringIndexMap;
import app.engine.core.web.render.style.values.VisibilityKind;

/**
 * Maps collapse/hidden/visible to VisibilityKind. format handles bits 0 to 2 only.
 */
final class Visibility extends KeywordMapperBase<VisibilityKind>
{
    /**
     * parseInto's cases follow the index in this list, not the order of the format switch.
     */
    private static final StringIndexMap KEYWORDS = new StringIndexMap("collapse", "hidden", "visible");

    @Override
    public final String format(VisibilityKind value)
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
    public final boolean parseInto(String token, VisibilityKind[] value)
    {
        // The token goes through TextHelper.toLowerCurrent before lookup. Unknown tokens throw
        // instead of returning false.
        switch (KEYWORDS.indexOf(TextHelper.toLowerCurrent(token)))
        {
            case 0:
                value[0] = VisibilityKind.VALUE_0;
                return true;
            case 1:
                value[0] = VisibilityKind.VALUE_1;
                return true;
            case 2:
                value[0] = VisibilityKind.VALUE_2;
                return true;
            default:
                throw new ArgumentException("value");
        }
    }
}
