package a.a.a.x5.b.a.cssconv;

import lib.render.layout.css.style.core.codes.PageMarks;
import a.a.a.x5.b.a.convert.BitFlags;
import a.a.a.x5.b.a.convert.StringIndexMap;
import a.a.a.x5.b.a.array.StringUtils2;
import lib.render.layout.css.style.core.errors.ArgumentException;

final class ClipKeywords extends AbstractKeyStrategy
{
    /**
     * List order matches the bits in format: crop is 0, cross is 1, none is 2.
     */
    private final static StringIndexMap keywords =
            new StringIndexMap(
            "crop",
            "cross",
            "none");

    /**
     * Format a page marks value.
     */
    @Override
    public final String format(final BitFlags set)
    {
        // Values other than 0 to 2 throw.
        switch (((PageMarks) set).getBits())
        {
            case 0:
                return "crop";
            case 1:
                return "cross";
            case 2:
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
        // The result goes in flags[0], so the array must be a PageMarks array with at least one
        // slot.
        PageMarks[] flags= (PageMarks[]) flagsObj;

        // Unknown tokens throw rather than returning false.
        switch (keywords.indexOf(StringUtils2.toLowerCurrent(token)))
        {
            case 0:
                flags[0] = PageMarks.CROP;
                return true;
            case 1:
                flags[0] = PageMarks.CROSS;
                return true;
            case 2:
                flags[0] = PageMarks.NONE;
                return true;
        }
        throw new ArgumentException("value");
    }
}
