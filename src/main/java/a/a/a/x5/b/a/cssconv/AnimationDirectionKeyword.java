/*
 * Converts between the four animation-direction keywords and CodeSetJ1 values. format reads a
 * value's bit number and returns its keyword. parseInto finds the input's position in KEYWORDS and
 * writes the matching constant into slot 0 of the caller's buffer.
 */
package a.a.a.x5.b.a.cssconv;

import app.convert.ArgumentException;
import a.a.a.x5.b.a.array.StringUtils2;
import a.a.a.x5.b.a.convert.BitFlags;
import a.a.a.x5.b.a.convert.StringIndexMap;
import app.codes2.CodeSetJ1;

final class AnimationDirectionKeyword extends KeywordMapperBase
{
    /**
     * parseInto switches on the position in this table. Positions 0 to 3 line up with the bit
     * numbers that format handles, so "alternate" sits at 2 in both.
     */
    private static final StringIndexMap KEYWORDS = new StringIndexMap(
        "normal",
        "reverse",
        "alternate",
        "alternate-reverse");


    @Override
    public final String format(BitFlags value)
    {
        // The cast fails with ClassCastException for anything that is not a CodeSetJ1. Bit numbers
        // outside 0 to 3 fall through to the throw.
        switch (((CodeSetJ1)value).getBits())
        {
            case 0:
                return "normal";

            case 1:
                return "reverse";

            case 2:
                return "alternate";

            case 3:
                return "alternate-reverse";
        }

        throw new ArgumentException("value");
    }

    @Override
    public final boolean parseInto(String css, BitFlags[] resultBuf)
    {
        // The buffer must really be a CodeSetJ1 array with at least one slot, because only index 0
        // is written.
        CodeSetJ1[] result = (CodeSetJ1[])resultBuf;
        // The input goes through StringUtils2.toLowerCurrent before lookup against the lower-case
        // table. For example, "reverse" gives position 1 and stores CodeSetJ1.REVERSE.
        switch (KEYWORDS.indexOf(StringUtils2.toLowerCurrent(css)))
        {
            case 0:
                result[0] = CodeSetJ1.NORMAL;
                return true;

            case 1:
                result[0] = CodeSetJ1.REVERSE;
                return true;

            case 2:
                result[0] = CodeSetJ1.ALTERNATE;
                return true;

            case 3:
                result[0] = CodeSetJ1.ALTERNATE_REVERSE;
                return true;
        }

        // parseInto never returns false. Any position outside 0 to 3, including a failed lookup,
        // ends here.
        throw new ArgumentException("token");
    }
}
