/*
 * Maps the eight absolute font-size keywords, xx-small through xxx-large, to and from CodeSetK
 * values. Unlike the other mappers in this package it binds KeywordMapperBase to CodeSetK, so
 * format and parseInto take CodeSetK directly with no casts. The keywords list, the format switch
 * and the parse switch all run from smallest to largest in one order, so index i and bit value i
 * name the same keyword.
 */
package a.a.a.x5.b.a.cssconv;

import app.codes2.CodeSetK;
import a.a.a.x5.b.a.convert.StringIndexMap;
import a.a.a.x5.b.a.array.StringUtils2;
import app.convert.ArgumentException;

/** Strategy for absolute font size keywords. */
public class FontSizeKeywords extends KeywordMapperBase<CodeSetK>
{
    /**
     * 'medium' is at index 3 and parses to CodeSetK.MEDIUM, and format returns 'medium' for bit
     * value 3.
     */
    private final static StringIndexMap keywords =
            new StringIndexMap(
                    "xx-small",
                    "x-small",
                    "small",
                    "medium",
                    "large",
                    "x-large",
                    "xx-large",
                    "xxx-large");


    /**
     * Format a size value.
     */
    @Override
    public String format(final CodeSetK set)
    {
        // Values 0 to 7 are valid; anything else skips the switch and throws ArgumentException.
        switch (set.getBits())
        {
            case 0:
                return "xx-small";

            case 1:
                return "x-small";

            case 2:
                return "small";

            case 3:
                return "medium";

            case 4:
                return "large";

            case 5:
                return "x-large";

            case 6:
                return "xx-large";

            case 7:
                return "xxx-large";
        }

        throw new ArgumentException("value");
    }

    /**
     * Lowercases the token with StringUtils2.toLowerCurrent and writes the matched constant to
     * out_value[0], which must have at least one element. Each case breaks to the shared return
     * true and the default case throws, so the method never returns false.
     */
    @Override
    public boolean parseInto(final String token, final CodeSetK[] out_value)
    {
        switch (keywords.indexOf(StringUtils2.toLowerCurrent(token)))
        {
            case 0:
                out_value[0] = CodeSetK.XX_SMALL;
                break;

            case 1:
                out_value[0] = CodeSetK.X_SMALL;
                break;

            case 2:
                out_value[0] = CodeSetK.SMALL;
                break;

            case 3:
                out_value[0] = CodeSetK.MEDIUM;
                break;

            case 4:
                out_value[0] = CodeSetK.LARGE;
                break;

            case 5:
                out_value[0] = CodeSetK.X_LARGE;
                break;

            case 6:
                out_value[0] = CodeSetK.XX_LARGE;
                break;

            case 7:
                out_value[0] = CodeSetK.XXX_LARGE;
                break;

            default:
                throw new ArgumentException("token");
        }

        return true;
    }
}
