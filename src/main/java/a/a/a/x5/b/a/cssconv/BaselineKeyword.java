/*
 * Maps the twelve baseline keywords to Icon values and back. format turns an Icon's bit number
 * into a keyword string. parseInto turns a keyword string into an Icon by way of its position in
 * KEYWORDS, and stores the result in the first slot of a caller-supplied array. Both switches and
 * the table share one numbering from 0 to 11.
 */
package a.a.a.x5.b.a.cssconv;

import app.convert.ArgumentException;
import a.a.a.x5.b.a.array.StringUtils2;
import a.a.a.x5.b.a.convert.BitFlags;
import a.a.a.x5.b.a.convert.StringIndexMap;
import app.codes2.Icon;

final class BaselineKeyword extends KeywordMapperBase
{
    /**
     * Table position equals the bit number that format uses for the same word: "central" is at 4,
     * and bits 4 format as "central". A new keyword must go at the same number in the table and in
     * both switches, or the two directions stop agreeing.
     */
    private static final StringIndexMap KEYWORDS = new StringIndexMap(
        "auto",
        "baseline",
        "before-edge",
        "text-before-edge",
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
        // A non-Icon argument fails at the cast. Any bit number other than 0 through 11 reaches
        // the throw below.
        switch (((Icon)value).getBits())
        {
            case 0:
                return "auto";
			
            case 1:
                return "baseline";
			
            case 2:
                return "before-edge";
			
            case 3:
                return "text-before-edge";
			
            case 4:
                return "central";
			
            case 5:
                return "middle";
			
            case 6:
                return "after-edge";
			
            case 7:
                return "text-after-edge";
			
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
        // The caller supplies an Icon array. Only element 0 is written, so its length must be at
        // least one.
        Icon[] result = (Icon[])resultBuf;
        // The input is passed through StringUtils2.toLowerCurrent and then looked up. For example,
        // "hanging" yields 10, which stores Icon.HANGING.
        switch (KEYWORDS.indexOf(StringUtils2.toLowerCurrent(css)))
        {
            case 0:
                result[0] = Icon.AUTO;
                return true;
            case 1:
                result[0] = Icon.BASELINE;
                return true;
            case 2:
                result[0] = Icon.BEFORE_EDGE;
                return true;
            case 3:
                result[0] = Icon.TEXT_BEFORE_EDGE;
                return true;
            case 4:
                result[0] = Icon.CENTRAL;
                return true;
            case 5:
                result[0] = Icon.MIDDLE;
                return true;
            case 6:
                result[0] = Icon.AFTER_EDGE;
                return true;
            case 7:
                result[0] = Icon.TEXT_AFTER_EDGE;
                return true;
            case 8:
                result[0] = Icon.IDEOGRAPHIC;
                return true;
            case 9:
                result[0] = Icon.ALPHABETIC;
                return true;
            case 10:
                result[0] = Icon.HANGING;
                return true;
            case 11:
                result[0] = Icon.MATHEMATICAL;
                return true;
        }

        // A token that matches no table entry throws rather than returning false, so callers see
        // failure only as this exception.
        throw new ArgumentException("token");
    }
}
