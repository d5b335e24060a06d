/*
 * Converts the relative font-size keywords smaller and larger to Verdict values and back. The
 * table and format number the two words in opposite order.
 */
package a.a.a.x5.b.a.cssconv;

import app.convert.ArgumentException;
import a.a.a.x5.b.a.array.StringUtils2;
import a.a.a.x5.b.a.convert.BitFlags;
import a.a.a.x5.b.a.convert.StringIndexMap;
import app.codes2.Verdict;

final class FontSizeKeyword extends KeywordMapperBase
{
    /**
     * "smaller" is position 0 here, while format gives "larger" for bits 0. Each direction must be
     * edited with its own numbering in mind.
     */
    private static final StringIndexMap KEYWORDS = new StringIndexMap(
        "smaller",
        "larger");


    @Override
    public final String format(BitFlags value)
    {
        // Bits 0 format as "larger" and bits 1 as "smaller". Other values throw.
        switch (((Verdict)value).getBits())
        {
            case 0:
                return "larger";

            case 1:
                return "smaller";
        }

        throw new ArgumentException("value");
    }

    @Override
    public final boolean parseInto(String css, BitFlags[] resultBuf)
    {
        // The caller's array must be a Verdict array with length at least one.
        Verdict[] result = (Verdict[])resultBuf;
        // For example, "smaller" gives position 0 and stores Verdict.SMALLER.
        switch (KEYWORDS.indexOf(StringUtils2.toLowerCurrent(css)))
        {
            case 0:
                result[0] = Verdict.SMALLER;
                return true;

            case 1:
                result[0] = Verdict.LARGER;
                return true;
        }

        // An unknown token throws instead of returning false.
        throw new ArgumentException("token");
    }
}
