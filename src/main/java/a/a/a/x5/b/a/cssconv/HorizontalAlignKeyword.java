/*
 * Converts the four alignment keywords start, end, center and stretch to IndexedKindU1 values and
 * back. format picks a word by bit number, and parseInto picks a constant by position in KEYWORDS,
 * writing it into the buffer's first slot.
 */
package a.a.a.x5.b.a.cssconv;

import app.convert.ArgumentException;
import a.a.a.x5.b.a.array.StringUtils2;
import a.a.a.x5.b.a.convert.BitFlags;
import a.a.a.x5.b.a.convert.StringIndexMap;
import app.codes2.IndexedKindU1;

final class HorizontalAlignKeyword extends KeywordMapperBase
{
    /**
     * Positions 0 to 3 here equal format's bit numbers, so "center" is 2 in both directions.
     */
    private static final StringIndexMap KEYWORDS = new StringIndexMap(
        "start",
        "end",
        "center",
        "stretch");


    @Override
    public final String format(BitFlags value)
    {
        // A non-IndexedKindU1 argument fails at the cast. A bit number above 3, or a negative one,
        // reaches the throw.
        switch (((IndexedKindU1)value).getBits())
        {
            case 0:
                return "start";

            case 1:
                return "end";

            case 2:
                return "center";

            case 3:
                return "stretch";
        }

        throw new ArgumentException("value");
    }

    @Override
    public final boolean parseInto(String css, BitFlags[] resultBuf)
    {
        // Only result[0] is set, so the caller's IndexedKindU1 array needs at least one slot.
        IndexedKindU1[] result = (IndexedKindU1[])resultBuf;
        // For example, "stretch" yields position 3 and stores IndexedKindU1.STRETCH.
        switch (KEYWORDS.indexOf(StringUtils2.toLowerCurrent(css)))
        {
            case 0:
                result[0] = IndexedKindU1.START;
                return true;

            case 1:
                result[0] = IndexedKindU1.END;
                return true;

            case 2:
                result[0] = IndexedKindU1.CENTER;
                return true;

            case 3:
                result[0] = IndexedKindU1.STRETCH;
                return true;
        }

        // parseInto reports a miss only through this exception.
        throw new ArgumentException("token");
    }
}
