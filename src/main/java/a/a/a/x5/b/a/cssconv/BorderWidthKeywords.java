/*
 * Maps thin, medium and thick border widths to and from CodeSetJ0 values. parseInto finds the
 * lowercased token in an alphabetical list and stores the matching constant in flags[0]. format
 * reads getBits(), whose order (0 thin, 1 medium, 2 thick) differs from the list order (0 medium,
 * 1 thick, 2 thin).
 */
package a.a.a.x5.b.a.cssconv;

import app.codes2.CodeSetJ0;
import a.a.a.x5.b.a.convert.BitFlags;
import a.a.a.x5.b.a.convert.StringIndexMap;
import a.a.a.x5.b.a.array.StringUtils2;
import app.convert.ArgumentException;

final class BorderWidthKeywords extends KeywordMapperBase
{
    private final static StringIndexMap keywords =
            new StringIndexMap(
                    "medium",
                    "thick",
                    "thin");

    /**
     * Format a border width value.
     */
    @Override
    public final String format(final BitFlags set)
    {
        switch (((CodeSetJ0) set).getBits())
        {
            case 0:
                return "thin";
            case 1:
                return "medium";
            case 2:
                return "thick";
        }
        throw new ArgumentException("value");
    }

    /**
     * Parse a key from the text.
     */
    @Override
    public final boolean parseInto(final String token, final BitFlags[] flagsObj)
    {
        CodeSetJ0[] flags= (CodeSetJ0[]) flagsObj;

        // For example 'thin' is at index 2 here and yields CodeSetJ0.THIN, while bit value 2
        // formats as 'thick'. Any other index throws ArgumentException.
        switch (keywords.indexOf(StringUtils2.toLowerCurrent(token)))
        {
            case 0:
                flags[0] = CodeSetJ0.MEDIUM;
                return true;
            case 1:
                flags[0] = CodeSetJ0.THICK;
                return true;
            case 2:
                flags[0] = CodeSetJ0.THIN;
                return true;
        }
        throw new ArgumentException("value");
    }
}
