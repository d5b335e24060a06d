/*
 * Converts the five page-break keywords to Phase values and back. format selects a word by bit
 * number. parseInto selects a Phase constant by position in KEYWORDS and puts it into slot 0 of
 * the caller's array.
 */
package a.a.a.x5.b.a.cssconv;

import app.convert.ArgumentException;
import a.a.a.x5.b.a.array.StringUtils2;
import a.a.a.x5.b.a.convert.BitFlags;
import a.a.a.x5.b.a.convert.StringIndexMap;
import app.codes2.Phase;

final class PageBreakKeyword extends KeywordMapperBase
{
    /**
     * The order none, first, last, force-end, allow-end gives positions 0 to 4. These are the same
     * numbers format uses, so "force-end" is 3 both ways.
     */
    private static final StringIndexMap KEYWORDS = new StringIndexMap(
        "none",
        "first",
        "last",
        "force-end",
        "allow-end");


    @Override
    public final String format(BitFlags value)
    {
        // Any bit number outside 0 to 4 falls through to the throw, and a non-Phase argument fails
        // at the cast.
        switch (((Phase)value).getBits())
        {
            case 0:
                return "none";

            case 1:
                return "first";

            case 2:
                return "last";

            case 3:
                return "force-end";

            case 4:
                return "allow-end";
        }

        throw new ArgumentException("value");
    }

    @Override
    public final boolean parseInto(String css, BitFlags[] resultBuf)
    {
        // Only index 0 of the Phase array is written, so it needs length one or more.
        Phase[] result = (Phase[])resultBuf;
        // For example, "allow-end" gives position 4 and stores Phase.ALLOW_END.
        switch (KEYWORDS.indexOf(StringUtils2.toLowerCurrent(css)))
        {
            case 0:
                result[0] = Phase.NONE;
                return true;

            case 1:
                result[0] = Phase.FIRST;
                return true;

            case 2:
                result[0] = Phase.LAST;
                return true;

            case 3:
                result[0] = Phase.FORCE_END;
                return true;

            case 4:
                result[0] = Phase.ALLOW_END;
                return true;
        }

        // A miss throws, so this method's boolean result is true whenever it returns.
        throw new ArgumentException("value");
    }
}
