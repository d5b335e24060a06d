/*
 * Converts eight baseline keywords, from central through mathematical, to CodeSetO0 values and
 * back. format switches on the value's bit number, and parseInto switches on the input's position
 * in KEYWORDS. Both switches number the words 0 to 7 in the same order, and the result goes into
 * element 0 of the caller's buffer.
 */
package a.a.a.x5.b.a.cssconv;

import app.convert.ArgumentException;
import a.a.a.x5.b.a.array.StringUtils2;
import a.a.a.x5.b.a.convert.BitFlags;
import a.a.a.x5.b.a.convert.StringIndexMap;
import app.codes2.CodeSetO0;

final class TextBaselineKeyword extends KeywordMapperBase
{
    /**
     * Unlike the baseline tables in BaselineKeyword and DominantBaselineKeyword, this list starts
     * at "central". Position 0 is "central", position 2 is "after-edge" and position 7 is
     * "mathematical", matching format's bit numbers.
     */
    private static final StringIndexMap KEYWORDS = new StringIndexMap(
        "central",
        "middle",
        "after-edge",
        "text-after-edge",
        "ideographic",
        "alphabetic",
        "hanging",
        "mathematical");


    @Override
    public final String format(BitFlags value)
    {
        // A non-CodeSetO0 argument fails at the cast, and bit numbers outside 0 to 7 throw.
        switch (((CodeSetO0)value).getBits())
        {
            case 0:
                return "central";

            case 1:
                return "middle";

            case 2:
                return "after-edge";

            case 3:
                return "text-after-edge";

            case 4:
                return "ideographic";

            case 5:
                return "alphabetic";

            case 6:
                return "hanging";

            case 7:
                return "mathematical";
        }

        throw new ArgumentException("value");
    }

    @Override
    public final boolean parseInto(String css, BitFlags[] resultBuf)
    {
        // The CodeSetO0 buffer must hold at least one element, because only index 0 receives the
        // parsed constant.
        CodeSetO0[] result = (CodeSetO0[])resultBuf;
        // For example, "ideographic" gives position 4 and stores CodeSetO0.IDEOGRAPHIC, the same
        // number format maps to "ideographic".
        switch (KEYWORDS.indexOf(StringUtils2.toLowerCurrent(css)))
        {
            case 0:
                result[0] = CodeSetO0.CENTRAL;
                return true;

            case 1:
                result[0] = CodeSetO0.MIDDLE;
                return true;

            case 2:
                result[0] = CodeSetO0.AFTER_EDGE;
                return true;

            case 3:
                result[0] = CodeSetO0.TEXT_AFTER_EDGE;
                return true;

            case 4:
                result[0] = CodeSetO0.IDEOGRAPHIC;
                return true;

            case 5:
                result[0] = CodeSetO0.ALPHABETIC;
                return true;

            case 6:
                result[0] = CodeSetO0.HANGING;
                return true;

            case 7:
                result[0] = CodeSetO0.MATHEMATICAL;
                return true;
        }

        // A keyword outside the table throws instead of yielding false.
        throw new ArgumentException("value");
    }
}
