/*
 * Converts the three flex-wrap keywords to Emblem values and back. format maps bit numbers 0 to 2
 * to words, and parseInto maps table positions 0 to 2 to constants written into slot 0 of the
 * buffer.
 */
package a.a.a.x5.b.a.cssconv;

import app.convert.ArgumentException;
import a.a.a.x5.b.a.array.StringUtils2;
import a.a.a.x5.b.a.convert.BitFlags;
import a.a.a.x5.b.a.convert.StringIndexMap;
import app.codes2.Emblem;

final class FlexWrapKeyword extends KeywordMapperBase
{
    /**
     * The table positions match format's bit numbers, for example 2 for "wrap-reverse".
     */
    private static final StringIndexMap KEYWORDS = new StringIndexMap(
        "nowrap",
        "wrap",
        "wrap-reverse");


    @Override
    public final String format(BitFlags value)
    {
        // Non-Emblem input fails at the cast, and any bit number other than 0, 1 or 2 reaches the
        // throw.
        switch (((Emblem)value).getBits())
        {
            case 0:
                return "nowrap";

            case 1:
                return "wrap";

            case 2:
                return "wrap-reverse";
        }

        throw new ArgumentException("value");
    }

    @Override
    public final boolean parseInto(String css, BitFlags[] resultBuf)
    {
        // The buffer must be an Emblem array with at least one element.
        Emblem[] result = (Emblem[])resultBuf;
        // For example, "wrap" gives position 1 and stores Emblem.WRAP.
        switch (KEYWORDS.indexOf(StringUtils2.toLowerCurrent(css)))
        {
            case 0:
                result[0] = Emblem.NOWRAP;
                return true;

            case 1:
                result[0] = Emblem.WRAP;
                return true;

            case 2:
                result[0] = Emblem.WRAP_REVERSE;
                return true;
        }

        // An unmatched keyword ends in an exception naming "value", never a false return.
        throw new ArgumentException("value");

    }
}
