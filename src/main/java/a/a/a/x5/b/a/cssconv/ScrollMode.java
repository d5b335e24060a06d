package a.a.a.x5.b.a.cssconv;

import app.engine.core.web.render.style.errors.ArgumentException;
import app.engine.core.web.render.style.text.TextHelper;
import a.a.a.x5.b.a.convert.StringIndexMap;
import app.engine.core.web.render.style.values.ScrollModeKind;

/**
 * Maps scrollbar/panner/move/marquee to ScrollModeKind. Keyword index n parses to VALUE_n, and
 * format names bits 0 to 3 in the same list order.
 */
final class ScrollMode extends KeywordMapperBase<ScrollModeKind>
{
    private static final StringIndexMap KEYWORDS = new StringIndexMap("scrollbar", "panner", "move", "marquee");

    @Override
    public final String format(ScrollModeKind value)
    {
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
    public final boolean parseInto(String token, ScrollModeKind[] value)
    {
        // Lookup uses the token after TextHelper.toLowerCurrent, and the stored keywords are
        // lowercase.
        switch (KEYWORDS.indexOf(TextHelper.toLowerCurrent(token)))
        {
            case 0:
                value[0] = ScrollModeKind.VALUE_0;
                return true;
            case 1:
                value[0] = ScrollModeKind.VALUE_1;
                return true;
            case 2:
                value[0] = ScrollModeKind.VALUE_2;
                return true;
            case 3:
                value[0] = ScrollModeKind.VALUE_3;
                return true;
            // This throws instead of returning false, so a failed parse never writes value[0].
            default:
                throw new ArgumentException("value");
        }
    }
}
