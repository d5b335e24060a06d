/*
 * Maps 'continuous' and 'digits' to and from CodeSetO1 values. The keywords list puts 'continuous'
 * at index 0, but format returns 'digits' for bit value 0 and 'continuous' for 1, so list
 * positions and bit values are separate numberings.
 */
package a.a.a.x5.b.a.cssconv;

import app.codes2.CodeSetO1;
import a.a.a.x5.b.a.convert.BitFlags;
import a.a.a.x5.b.a.convert.StringIndexMap;
import a.a.a.x5.b.a.array.StringUtils2;
import app.convert.ArgumentException;

final class ContinuityKeywords extends KeywordMapperBase
{
    private final static StringIndexMap keywords =
            new StringIndexMap(
                    "continuous",
                    "digits");

    /**
     * Format a continuity value.
     */
    @Override
    public final String format(final BitFlags set)
    {
        switch (((CodeSetO1) set).getBits())
        {
            case 0:
                return "digits";
            case 1:
                return "continuous";
        }
        throw new ArgumentException("value");
    }

    /**
     * Parse a key from the text.
     */
    @Override
    public final boolean parseInto(final String token, final BitFlags[] flagsObj)
    {
        CodeSetO1[] flags= (CodeSetO1[]) flagsObj;

        // 'digits' is found at index 1 and stores CodeSetO1.DIGITS in flags[0]. Any other result
        // throws ArgumentException, so the method returns true or throws.
        switch (keywords.indexOf(StringUtils2.toLowerCurrent(token)))
        {
        case 0:
            flags[0] = CodeSetO1.CONTINUOUS;
            return true;
        case 1:
            flags[0] = CodeSetO1.DIGITS;
            return true;
        }
        throw new ArgumentException("token");
    }
}
