/*
 * Maps auto, font-size, text-size and max-size to and from Tile values, in the same 0 to 3 order
 * on both sides. parseInto stores the Tile constant for the lowercased token in flags[0] and
 * returns true, and format returns the keyword for getBits().
 */
package a.a.a.x5.b.a.cssconv;

import app.codes2.Tile;
import a.a.a.x5.b.a.convert.BitFlags;
import a.a.a.x5.b.a.convert.StringIndexMap;
import a.a.a.x5.b.a.array.StringUtils2;
import app.convert.ArgumentException;

final class TextSizeAdjustKeywords extends KeywordMapperBase
{
    private final static StringIndexMap keywords =
            new StringIndexMap(
                    "auto",
                    "font-size",
                    "text-size",
                    "max-size");

    /**
     * Format a size adjustment value.
     */
    @Override
    public final String format(final BitFlags set)
    {
        // Only 0 to 3 are valid bit values and others throw. A BitFlags that is not a Tile fails
        // the cast with ClassCastException.
        switch (((Tile) set).getBits())
        {
            case 0:
                return "auto";
            case 1:
                return "font-size";
            case 2:
                return "text-size";
            case 3:
                return "max-size";
        }
        throw new ArgumentException("value");
    }

    /**
     * Parse a key from the text.
     */
    @Override
    public final boolean parseInto(final String token, final BitFlags[] flagsObj)
    {
        Tile[] flags= (Tile[]) flagsObj;

        // 'text-size' is index 2 and yields Tile.TEXT_SIZE. Any index outside 0 to 3 throws
        // ArgumentException, so the method never returns false.
        switch (keywords.indexOf(StringUtils2.toLowerCurrent(token)))
        {
        case 0:
            flags[0] = Tile.AUTO;
            return true;
        case 1:
            flags[0] = Tile.FONT_SIZE;
            return true;
        case 2:
            flags[0] = Tile.TEXT_SIZE;
            return true;
        case 3:
            flags[0] = Tile.MAX_SIZE;
            return true;
        }
        throw new ArgumentException("value");
    }
}
