/*
 * Converts twelve dominant-baseline keywords to and from IndexedKindS3 values. parseInto
 * lowercases the token with StringUtils2.toLowerCurrent, takes its position in the keywords list,
 * stores the matching IndexedKindS3 constant in flags[0] and returns true. format switches on
 * getBits() and returns the text. The list and the format switch share one order, so index i and
 * bit value i name the same keyword, and adding a keyword means updating the list and both
 * switches together.
 */
package a.a.a.x5.b.a.cssconv;

import app.codes2.IndexedKindS3;
import a.a.a.x5.b.a.convert.BitFlags;
import a.a.a.x5.b.a.convert.StringIndexMap;
import a.a.a.x5.b.a.array.StringUtils2;
import app.convert.ArgumentException;

final class DominantBaselineKeywords extends KeywordMapperBase
{
    /**
     * Order matters here: each position is a case number in parseInto and also the bit value
     * format expects, e.g. 'ideographic' at 6.
     */
    private final static StringIndexMap keywords =
            new StringIndexMap(
                    "auto",
                    "use-script",
                    "no-change",
                    "reset-size",
                    "alphabetic",
                    "hanging",
                    "ideographic",
                    "mathematical",
                    "central",
                    "middle",
                    "text-after-edge",
                    "text-before-edge");

    /**
     * Format a dominant baseline value.
     */
    @Override
    public final String format(final BitFlags set)
    {
        // Bit values 0 to 11 are accepted, and 12 or a negative value falls through to the throw.
        // The cast fails with ClassCastException for any BitFlags that is not an IndexedKindS3.
        switch (((IndexedKindS3) set).getBits())
        {
            case 0:
                return "auto";
            case 1:
                return "use-script";
            case 2:
                return "no-change";
            case 3:
                return "reset-size";
            case 4:
                return "alphabetic";
            case 5:
                return "hanging";
            case 6:
                return "ideographic";
            case 7:
                return "mathematical";
            case 8:
                return "central";
            case 9:
                return "middle";
            case 10:
                return "text-after-edge";
            case 11:
                return "text-before-edge";
        }
        throw new ArgumentException("value");
    }

    /**
     * Parse a key from the text.
     */
    @Override
    public final boolean parseInto(final String token, final BitFlags[] flagsObj)
    {
        // flags must be an IndexedKindS3[] with at least one element, since only flags[0] is
        // written.
        IndexedKindS3[] flags= (IndexedKindS3[]) flagsObj;

        switch (keywords.indexOf(StringUtils2.toLowerCurrent(token)))
        {
            case 0:
                flags[0] = IndexedKindS3.AUTO;
                return true;
            case 1:
                flags[0] = IndexedKindS3.USE_SCRIPT;
                return true;
            case 2:
                flags[0] = IndexedKindS3.NO_CHANGE;
                return true;
            case 3:
                flags[0] = IndexedKindS3.RESET_SIZE;
                return true;
            case 4:
                flags[0] = IndexedKindS3.ALPHABETIC;
                return true;
            case 5:
                flags[0] = IndexedKindS3.HANGING;
                return true;
            case 6:
                flags[0] = IndexedKindS3.IDEOGRAPHIC;
                return true;
            case 7:
                flags[0] = IndexedKindS3.MATHEMATICAL;
                return true;
            case 8:
                flags[0] = IndexedKindS3.CENTRAL;
                return true;
            case 9:
                flags[0] = IndexedKindS3.MIDDLE;
                return true;
            case 10:
                flags[0] = IndexedKindS3.TEXT_AFTER_EDGE;
                return true;
            case 11:
                flags[0] = IndexedKindS3.TEXT_BEFORE_EDGE;
                return true;
        }
        // An unmatched token ends here, so the method either returns true or throws and never
        // returns false.
        throw new ArgumentException("token");
    }
}
