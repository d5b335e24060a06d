package a.a.a.x5.b.a.cssconv;

import lib.render.layout.css.style.core.codes.CodeOption;
import a.a.a.x5.b.a.convert.BitFlags;
import a.a.a.x5.b.a.convert.StringIndexMap;
import a.a.a.x5.b.a.array.StringUtils2;
import lib.render.layout.css.style.core.errors.ArgumentException;

final class CodeOrNoneKeywords extends AbstractKeyStrategy
{
    /**
     * Index 0 is "code" and index 1 is "none", the same order as the bits in format.
     */
    private final static StringIndexMap keywords =
            new StringIndexMap(
                    "code",
                    "none");

    /**
     * Format a code-or-none value.
     */
    @Override
    public final String format(final BitFlags set)
    {
        // Values other than 0 and 1 throw.
        switch (((CodeOption) set).getBits())
        {
            case 0:
                return "code";
            case 1:
                return "none";
        }
        throw new ArgumentException("value");
    }

    /**
     * Parse a key from the text.
     */
    @Override
    public final boolean parse(final String token, final BitFlags[] flagsObj)
    {
        // The caller passes a CodeOption array with at least one slot.
        CodeOption[] flags= (CodeOption[]) flagsObj;
        // Unknown tokens throw, so parse never returns false.
        switch (keywords.indexOf(StringUtils2.toLowerCurrent(token)))
        {
            case 0:
                flags[0] = CodeOption.CODE;
                return true;
            case 1:
                flags[0] = CodeOption.NONE;
                return true;
        }
        throw new ArgumentException("token");
    }
}
