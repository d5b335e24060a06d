/*
 * Maps the two keywords 'code' and 'none' to and from CodeSetN0 values, in the same 0/1 order on
 * both sides. parseInto lowercases the token and stores CODE or NONE in flags[0]. It never returns
 * false, because an unmatched token throws ArgumentException.
 */
package a.a.a.x5.b.a.cssconv;

import app.codes2.CodeSetN0;
import a.a.a.x5.b.a.convert.BitFlags;
import a.a.a.x5.b.a.convert.StringIndexMap;
import a.a.a.x5.b.a.array.StringUtils2;
import app.convert.ArgumentException;

final class CodeOrNoneKeywords extends KeywordMapperBase
{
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
        switch (((CodeSetN0) set).getBits())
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
    public final boolean parseInto(final String token, final BitFlags[] flagsObj)
    {
        CodeSetN0[] flags= (CodeSetN0[]) flagsObj;
        // Index 0 ('code') gives CODE and index 1 ('none') gives NONE. The exception below names
        // 'token' rather than the 'value' used in format.
        switch (keywords.indexOf(StringUtils2.toLowerCurrent(token)))
        {
            case 0:
                flags[0] = CodeSetN0.CODE;
                return true;
            case 1:
                flags[0] = CodeSetN0.NONE;
                return true;
        }
        throw new ArgumentException("token");
    }
}
