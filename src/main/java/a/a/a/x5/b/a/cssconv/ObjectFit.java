/*
 * Converts between the keywords fill, hidden, meet and slice and Signal values. format selects a
 * keyword by getBits(), parseInto selects a Signal constant by the lowered token's index in
 * KEYWORDS, and the inherited parse calls parseInto with a one-element array it creates.
 */
package a.a.a.x5.b.a.cssconv;

import app.convert.ArgumentException;
import a.a.a.x5.b.a.array.StringUtils2;
import a.a.a.x5.b.a.convert.StringIndexMap;
import app.codes2.Signal;

final class ObjectFit extends KeywordMapperBase<Signal>
{
    /**
     * List order matches format's bits 0 to 3 and the VALUE_0 to VALUE_3 cases in parseInto, so an
     * entry can't be moved without changing both switches.
     */
    private static final StringIndexMap KEYWORDS = new StringIndexMap("fill", "hidden", "meet", "slice");

    @Override
    public final String format(Signal value)
    {
        switch (value.getBits())
        {
            case 0:
                return "fill";
            case 1:
                return "hidden";
            case 2:
                return "meet";
            case 3:
                return "slice";
            default:
                throw new ArgumentException("value");
        }
    }

    @Override
    public final boolean parseInto(String token, Signal[] value)
    {
        // Lookup uses the token after StringUtils2.toLowerCurrent. Anything outside the four
        // keywords, such as "contain", throws ArgumentException.
        switch (KEYWORDS.indexOf(StringUtils2.toLowerCurrent(token)))
        {
            case 0:
                value[0] = Signal.VALUE_0;
                return true;
            case 1:
                value[0] = Signal.VALUE_1;
                return true;
            case 2:
                value[0] = Signal.VALUE_2;
                return true;
            case 3:
                value[0] = Signal.VALUE_3;
                return true;
            default:
                throw new ArgumentException("value");
        }
    }
}
