package a.a.a.x5.b.a.cssconv;

import app.convert.ArgumentException;
import a.a.a.x5.b.a.array.StringUtils2;
import a.a.a.x5.b.a.convert.StringIndexMap;
import app.codes2.Badge;

/**
 * Maps between the flex-start/flex-end/center/baseline/stretch keyword CSS values and
 * <code>Badge</code> values.
 */
public class AlignItems extends KeywordMapperBase<Badge>
{
    /**
     * Index n in this list parses to Badge.VALUE_n, and format names bits 0 to 4 in the same
     * order. A new keyword needs a case in both switches.
     */
    private static final StringIndexMap KEYWORDS =
            new StringIndexMap("flex-start", "flex-end", "center", "baseline", "stretch");

    /**
     * Returns the keyword CSS value corresponding to the specified <code>Badge</code> value.
     * Throws <code>ArgumentException</code> if <code>value</code> has no keyword.
     *
     * @param value The <code>Badge</code> value for which to return the corresponding
     *              keyword CSS value.
     * @return The keyword value in String form.
     */
    @Override
    public String format(Badge value)
    {
        // Bits outside 0 to 4 throw ArgumentException. A null value throws NullPointerException
        // from getBits.
        switch (value.getBits())
        {
            case 0:
                return "flex-start";
            case 1:
                return "flex-end";
            case 2:
                return "center";
            case 3:
                return "baseline";
            case 4:
                return "stretch";
            default:
                throw new ArgumentException("value");
        }
    }

    /**
     * This class is not final, but a subclass would break the inherited parse. parse reads the
     * element type from the direct generic superclass and would find AlignItems instead of
     * KeywordMapperBase<Badge>.
     */
    @Override
    public boolean parseInto(String token, Badge[] value)
    {
        switch (KEYWORDS.indexOf(StringUtils2.toLowerCurrent(token)))
        {
            case 0:
                value[0] = Badge.VALUE_0;
                return true;
            case 1:
                value[0] = Badge.VALUE_1;
                return true;
            case 2:
                value[0] = Badge.VALUE_2;
                return true;
            case 3:
                value[0] = Badge.VALUE_3;
                return true;
            case 4:
                value[0] = Badge.VALUE_4;
                return true;
            default:
                // Unknown tokens throw, so parseInto never returns false.
                throw new ArgumentException("value");
        }
    }
}
