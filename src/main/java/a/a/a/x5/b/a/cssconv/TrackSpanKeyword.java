/*
 * Converts the keywords none, rows and columns to Shade values and back. format uses bit numbers 0
 * to 2, parseInto uses table positions 0 to 2 in the same order, and the result is written into
 * slot 0 of the buffer.
 */
package a.a.a.x5.b.a.cssconv;

import app.convert.ArgumentException;
import a.a.a.x5.b.a.array.StringUtils2;
import a.a.a.x5.b.a.convert.BitFlags;
import a.a.a.x5.b.a.convert.StringIndexMap;
import app.codes2.Shade;

final class TrackSpanKeyword extends KeywordMapperBase
{
    /**
     * Positions match format's bit numbers, for example 1 for "rows".
     */
    private static final StringIndexMap KEYWORDS = new StringIndexMap(
        "none",
        "rows",
        "columns");


    @Override
    public final String format(BitFlags value)
    {
        // The cast rejects non-Shade values, and any bit number other than 0, 1 or 2 throws.
        switch (((Shade)value).getBits())
        {
            case 0:
                return "none";

            case 1:
                return "rows";

            case 2:
                return "columns";
        }

        throw new ArgumentException("value");
    }

    @Override
    public final boolean parseInto(String css, BitFlags[] resultBuf)
    {
        // Only result[0] is written, so the Shade array needs at least one slot.
        Shade[] result = (Shade[])resultBuf;
        // For example, "columns" gives position 2 and stores Shade.COLUMNS.
        switch (KEYWORDS.indexOf(StringUtils2.toLowerCurrent(css)))
        {
            case 0:
                result[0] = Shade.NONE;
                return true;

            case 1:
                result[0] = Shade.ROWS;
                return true;

            case 2:
                result[0] = Shade.COLUMNS;
                return true;
        }

        // A miss throws instead of returning false.
        throw new ArgumentException("token");
    }
}
