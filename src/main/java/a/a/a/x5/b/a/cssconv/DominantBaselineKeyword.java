/*
 * Maps the twelve dominant-baseline keywords to CodeSetJ values and back. format switches on a
 * value's bit number to pick a keyword. parseInto switches on the input's position in KEYWORDS to
 * pick a constant, which it writes into element 0 of the result buffer. The table order is the
 * same numbering format uses, 0 for "baseline" through 11 for "mathematical".
 */
package a.a.a.x5.b.a.cssconv;

import app.convert.ArgumentException;
import a.a.a.x5.b.a.array.StringUtils2;
import a.a.a.x5.b.a.convert.BitFlags;
import a.a.a.x5.b.a.convert.StringIndexMap;
import app.codes2.CodeSetJ;

final class DominantBaselineKeyword extends KeywordMapperBase
{
    /**
     * This ordering differs from BaselineKeyword's: here "use-script" is at 1 and "central" moves
     * to 6. Position 6 therefore means "central" in both switches of this class only.
     */
    private static final StringIndexMap KEYWORDS = new StringIndexMap(
        "baseline",
        "use-script",
        "before-edge",
        "text-before-edge",
        "after-edge",
        "text-after-edge",
        "central",
        "middle",
        "ideographic",
        "alphabetic",
        "hanging",
        "mathematical");


    @Override
    public final String format(BitFlags value)
    {
        // The cast rejects non-CodeSetJ values with ClassCastException. Bit numbers outside 0 to
        // 11 skip every case and throw.
        switch (((CodeSetJ)value).getBits())
        {
            case 0:
                return "baseline";

            case 1:
                return "use-script";

            case 2:
                return "before-edge";

            case 3:
                return "text-before-edge";

            case 4:
                return "after-edge";

            case 5:
                return "text-after-edge";

            case 6:
                return "central";

            case 7:
                return "middle";

            case 8:
                return "ideographic";

            case 9:
                return "alphabetic";

            case 10:
                return "hanging";

            case 11:
                return "mathematical";
        }

        throw new ArgumentException("value");
    }

    @Override
    public final boolean parseInto(String css, BitFlags[] resultBuf)
    {
        // Writing goes to index 0 only, so the caller's CodeSetJ array needs at least one element.
        CodeSetJ[] result = (CodeSetJ[])resultBuf;
        // The lookup uses the text after StringUtils2.toLowerCurrent. For example, "use-script"
        // becomes position 1 and stores CodeSetJ.USE_SCRIPT, matching format's bits 1 →
        // "use-script".
        switch (KEYWORDS.indexOf(StringUtils2.toLowerCurrent(css)))
        {
            case 0:
                result[0] = CodeSetJ.BASELINE;
                return true;
            case 1:
                result[0] = CodeSetJ.USE_SCRIPT;
                return true;
            case 2:
                result[0] = CodeSetJ.BEFORE_EDGE;
                return true;
            case 3:
                result[0] = CodeSetJ.TEXT_BEFORE_EDGE;
                return true;
            case 4:
                result[0] = CodeSetJ.AFTER_EDGE;
                return true;
            case 5:
                result[0] = CodeSetJ.TEXT_AFTER_EDGE;
                return true;
            case 6:
                result[0] = CodeSetJ.CENTRAL;
                return true;
            case 7:
                result[0] = CodeSetJ.MIDDLE;
                return true;
            case 8:
                result[0] = CodeSetJ.IDEOGRAPHIC;
                return true;
            case 9:
                result[0] = CodeSetJ.ALPHABETIC;
                return true;
            case 10:
                result[0] = CodeSetJ.HANGING;
                return true;
            case 11:
                result[0] = CodeSetJ.MATHEMATICAL;
                return true;
        }

        // A lookup that lands on no case throws instead of reporting false.
        throw new ArgumentException("token");
    }
}
