package a.a.a.x5.b.a.cssconv;

import lib.render.layout.css.style.core.codes.BorderWidth;
import a.a.a.x5.b.a.convert.BitFlags;
import a.a.a.x5.b.a.convert.StringIndexMap;
import a.a.a.x5.b.a.array.StringUtils2;
import lib.render.layout.css.style.core.errors.ArgumentException;

final class BorderWidthKeywords extends AbstractKeyStrategy
{
    /**
     * Alphabetical, so index 0 is "medium" while format gives "thin" for bit 0. Parse maps each
     * index to its constant by name.
     */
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
        // Bit order is thin, medium, thick. Other values throw.
        switch (((BorderWidth) set).getBits())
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
    public final boolean parse(final String token, final BitFlags[] flagsObj)
    {
        // The caller must pass a BorderWidth array with at least one slot.
        BorderWidth[] flags= (BorderWidth[]) flagsObj;

        // Case labels are alphabetical positions. Unknown tokens throw.
        switch (keywords.indexOf(StringUtils2.toLowerCurrent(token)))
        {
            case 0:
                flags[0] = BorderWidth.MEDIUM;
                return true;
            case 1:
                flags[0] = BorderWidth.THICK;
                return true;
            case 2:
                flags[0] = BorderWidth.THIN;
                return true;
        }
        throw new ArgumentException("value");
    }
}
