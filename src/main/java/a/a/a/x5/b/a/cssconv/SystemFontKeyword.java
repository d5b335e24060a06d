/*
 * Converts the six system-font keywords, such as caption, menu and status-bar, to Region values
 * and back. format maps a Region's bit number to its word. parseInto maps the input's position in
 * KEYWORDS to a Region constant stored at index 0 of the result buffer. Both directions share the
 * numbering 0 to 5.
 */
package a.a.a.x5.b.a.cssconv;

import app.convert.ArgumentException;
import a.a.a.x5.b.a.array.StringUtils2;
import a.a.a.x5.b.a.convert.BitFlags;
import a.a.a.x5.b.a.convert.StringIndexMap;
import app.codes2.Region;

final class SystemFontKeyword extends KeywordMapperBase
{
    /**
     * Position equals format's bit number for the same word, for example 3 for "message-box". An
     * added keyword needs the same number in this table and in both switches.
     */
    private static final StringIndexMap KEYWORDS = new StringIndexMap(
        "caption",
        "icon",
        "menu",
        "message-box",
        "small-caption",
        "status-bar");


    @Override
    public final String format(BitFlags value)
    {
        // The cast fails for anything that is not a Region. Bit numbers outside 0 to 5 reach the
        // throw.
        switch (((Region)value).getBits())
        {
            case 0:
                return "caption";

            case 1:
                return "icon";

            case 2:
                return "menu";

            case 3:
                return "message-box";

            case 4:
                return "small-caption";

            case 5:
                return "status-bar";
        }

        throw new ArgumentException("value");
    }

    @Override
    public final boolean parseInto(String css, BitFlags[] resultBuf)
    {
        // The caller's array must be a Region array, and only its first element is written.
        Region[] result = (Region[])resultBuf;
        // For example, "small-caption" gives position 4 and stores Region.SMALL_CAPTION.
        switch (KEYWORDS.indexOf(StringUtils2.toLowerCurrent(css)))
        {
            case 0:
                result[0] = Region.CAPTION;
                return true;

            case 1:
                result[0] = Region.ICON;
                return true;

            case 2:
                result[0] = Region.MENU;
                return true;

            case 3:
                result[0] = Region.MESSAGE_BOX;
                return true;

            case 4:
                result[0] = Region.SMALL_CAPTION;
                return true;

            case 5:
                result[0] = Region.STATUS_BAR;
                return true;
        }

        // An unknown keyword throws with "token" rather than returning false.
        throw new ArgumentException("token");
    }
}
