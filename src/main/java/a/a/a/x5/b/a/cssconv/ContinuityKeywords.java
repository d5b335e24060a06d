package a.a.a.x5.b.a.cssconv;

import lib.render.layout.css.style.core.codes.Continuity;
import a.a.a.x5.b.a.convert.BitFlags;
import a.a.a.x5.b.a.convert.StringIndexMap;
import a.a.a.x5.b.a.array.StringUtils2;
import lib.render.layout.css.style.core.errors.ArgumentException;

final class ContinuityKeywords extends AbstractKeyStrategy
{
    /**
     * In this list "continuous" is index 0, while format returns "digits" for bit 0. Parse maps
     * each index to its constant by name, not by index.
     */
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
        // Bit 0 is "digits" and bit 1 is "continuous", the reverse of the keyword list order.
        switch (((Continuity) set).getBits())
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
    public final boolean parse(final String token, final BitFlags[] flagsObj)
    {
        Continuity[] flags= (Continuity[]) flagsObj;

        // Index 0 is "continuous". An unknown token throws.
        switch (keywords.indexOf(StringUtils2.toLowerCurrent(token)))
        {
        case 0:
            flags[0] = Continuity.CONTINUOUS;
            return true;
        case 1:
            flags[0] = Continuity.DIGITS;
            return true;
        }
        throw new ArgumentException("token");
    }
}
