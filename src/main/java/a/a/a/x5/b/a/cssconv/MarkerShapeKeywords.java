/*
 * Converts eight marker shape keywords to and from values of the Severity type. parseInto finds
 * the lowercased token in an alphabetical keywords list and stores the Severity constant named for
 * it in flags[0]. format switches on getBits() in a different order. Index 0 of the list is
 * 'circle' while bit value 0 formats as 'none', so list positions are not bit values.
 */
package a.a.a.x5.b.a.cssconv;

import app.codes2.Severity;
import a.a.a.x5.b.a.convert.BitFlags;
import a.a.a.x5.b.a.convert.StringIndexMap;
import a.a.a.x5.b.a.array.StringUtils2;
import app.convert.ArgumentException;

final class MarkerShapeKeywords extends KeywordMapperBase
{
    /**
     * Alphabetical order, and the parse case numbers follow it, so a new keyword must be inserted
     * here and every later case renumbered.
     */
    private final static StringIndexMap keywords =
            new StringIndexMap(
            "circle",
            "dot",
            "double-circle",
            "filled",
            "none",
            "open",
            "sesame",
            "triangle");

    /**
     * Format a marker shape value.
     */
    @Override
    public final String format(final BitFlags set)
    {
        // Bit values 0 to 7 are accepted, e.g. 4 gives 'circle' and 6 gives 'triangle'. Other
        // values throw, and a non-Severity argument fails the cast.
        switch (((Severity) set).getBits())
        {
            case 0:
                return "none";
            case 1:
                return "filled";
            case 2:
                return "open";
            case 3:
                return "dot";
            case 4:
                return "circle";
            case 5:
                return "double-circle";
            case 6:
                return "triangle";
            case 7:
                return "sesame";
        }
        throw new ArgumentException("value");
    }

    /**
     * Parse a key from the text.
     */
    @Override
    public final boolean parseInto(final String token, final BitFlags[] flagsObj)
    {
        Severity[] flags= (Severity[]) flagsObj;

        // 'sesame' sits at index 6 here and yields Severity.SESAME, whereas bit value 6 formats as
        // 'triangle'.
        switch (keywords.indexOf(StringUtils2.toLowerCurrent(token)))
        {
            case 0:
                flags[0] = Severity.CIRCLE;
                return true;
            case 1:
                flags[0] = Severity.DOT;
                return true;
            case 2:
                flags[0] = Severity.DOUBLE_CIRCLE;
                return true;
            case 3:
                flags[0] = Severity.FILLED;
                return true;
            case 4:
                flags[0] = Severity.NONE;
                return true;
            case 5:
                flags[0] = Severity.OPEN;
                return true;
            case 6:
                flags[0] = Severity.SESAME;
                return true;
            case 7:
                flags[0] = Severity.TRIANGLE;
                return true;
        }
        throw new ArgumentException("value");
    }
}
