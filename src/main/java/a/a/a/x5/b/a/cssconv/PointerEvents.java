package a.a.a.x5.b.a.cssconv;

import app.engine.core.web.render.style.errors.ArgumentException;
import app.engine.core.web.render.style.text.TextHelper;
import a.a.a.x5.b.a.convert.StringIndexMap;
import app.engine.core.web.render.style.values.PointerEventsKind;

/**
 * Maps none/all to PointerEventsKind. Only bits 0 and 1 format; other bits throw
 * ArgumentException.
 */
final class PointerEvents extends KeywordMapperBase<PointerEventsKind>
{
    private static final StringIndexMap KEYWORDS = new StringIndexMap("none", "all");

    @Override
    public final String format(PointerEventsKind value)
    {
        switch (value.getBits())
        {
            case 0:
                return "none";
            case 1:
                return "all";
            default:
                throw new ArgumentException("value");
        }
    }

    @Override
    public final boolean parseInto(String token, PointerEventsKind[] value)
    {
        switch (KEYWORDS.indexOf(TextHelper.toLowerCurrent(token)))
        {
            case 0:
                value[0] = PointerEventsKind.VALUE_0;
                return true;
            case 1:
                value[0] = PointerEventsKind.VALUE_1;
                return true;
            // An unknown token throws with "token" as its argument, not "value", and parseInto
            // never returns false.
            default:
                throw new ArgumentException("token");
        }
    }
}
