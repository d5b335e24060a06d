/*
 * Converts the float keywords left, none and right to CodeSetO2 values and back. The two
 * directions use different numberings, so each mapping must be read separately.
 */
package a.a.a.x5.b.a.cssconv;

import app.convert.ArgumentException;
import a.a.a.x5.b.a.array.StringUtils2;
import a.a.a.x5.b.a.convert.BitFlags;
import a.a.a.x5.b.a.convert.StringIndexMap;
import app.codes2.CodeSetO2;

final class FloatKeyword extends KeywordMapperBase
{
    /**
     * Table order is left, none, right. It does not follow format's bit order of left, right,
     * none, so position 1 here is "none" while bits 1 format as "right".
     */
    private static final StringIndexMap KEYWORDS = new StringIndexMap(
        "left",
        "none",
        "right");


    @Override
    public final String format(BitFlags value)
    {
        // The bit numbers run 0 "left", 1 "right", 2 "none". Anything else throws, and a
        // non-CodeSetO2 argument fails at the cast.
        switch (((CodeSetO2)value).getBits())
        {
            case 0:
                return "left";

            case 1:
                return "right";

            case 2:
                return "none";
        }

        throw new ArgumentException("value");
    }

    @Override
    public final boolean parseInto(String css, BitFlags[] resultBuf)
    {
        // Only index 0 of the CodeSetO2 buffer is written.
        CodeSetO2[] result = (CodeSetO2[])resultBuf;
        // The constant comes from the table position, not from format's numbering. For example,
        // "right" is at 2 and stores CodeSetO2.RIGHT.
        switch (KEYWORDS.indexOf(StringUtils2.toLowerCurrent(css)))
        {
            case 0:
                result[0] = CodeSetO2.LEFT;
                return true;

            case 1:
                result[0] = CodeSetO2.NONE;
                return true;

            case 2:
                result[0] = CodeSetO2.RIGHT;
                return true;
        }

        // There is no false return: an unmatched keyword throws.
        throw new ArgumentException("value");
    }
}
