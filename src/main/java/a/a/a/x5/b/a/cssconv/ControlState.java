package a.a.a.x5.b.a.cssconv;

import app.convert.ArgumentException;
import a.a.a.x5.b.a.array.StringUtils2;
import a.a.a.x5.b.a.convert.StringIndexMap;
import app.codes2.Sample;

/**
 * Maps between the auto/normal/active/inactive/disabled keyword CSS values and
 * <code>Sample</code> values.
 */
public class ControlState extends KeywordMapperBase<Sample>
{
    /**
     * Index n here parses to Sample.VALUE_n, and format names bits 0 to 4 in the same order. A new
     * keyword needs a case in both switches.
     */
    private static final StringIndexMap KEYWORDS =
            new StringIndexMap("auto", "normal", "active", "inactive", "disabled");

    /**
     * Returns the keyword CSS value corresponding to the specified <code>Sample</code> value.
     * Throws <code>ArgumentException</code> if <code>value</code> has no keyword.
     *
     * @param value The <code>Sample</code> value for which to return the corresponding
     *              keyword CSS value.
     * @return The keyword value in String form.
     */
    @Override
    public String format(Sample value)
    {
        // Bits outside 0 to 4 throw ArgumentException. A null value throws NullPointerException
        // from getBits.
        switch (value.getBits())
        {
            case 0:
                return "auto";
            case 1:
                return "normal";
            case 2:
                return "active";
            case 3:
                return "inactive";
            case 4:
                return "disabled";
            default:
                throw new ArgumentException("value");
        }
    }

    /**
     * This class is public and not final, but a subclass would break the inherited parse. The
     * element type is read from the direct generic superclass, which would then be ControlState
     * rather than KeywordMapperBase<Sample>.
     */
    @Override
    public boolean parseInto(String token, Sample[] value)
    {
        switch (KEYWORDS.indexOf(StringUtils2.toLowerCurrent(token)))
        {
            case 0:
                value[0] = Sample.VALUE_0;
                return true;
            case 1:
                value[0] = Sample.VALUE_1;
                return true;
            case 2:
                value[0] = Sample.VALUE_2;
                return true;
            case 3:
                value[0] = Sample.VALUE_3;
                return true;
            case 4:
                value[0] = Sample.VALUE_4;
                return true;
            // Unknown tokens throw, so the false path of parseInto is never taken.
            default:
                throw new ArgumentException("value");
        }
    }
}
