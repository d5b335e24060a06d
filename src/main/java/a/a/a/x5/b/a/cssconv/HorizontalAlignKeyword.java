package a.a.a.x5.b.a.cssconv;

import lib.document.model.html.style.css.exceptions.ArgumentException;
import a.a.a.x5.b.a.array.StringUtils2;
import a.a.a.x5.b.a.convert.BitFlags;
import a.a.a.x5.b.a.convert.StringIndexMap;
import lib.document.model.html.style.css.values.AlignmentValue;

/**
 * Maps AlignmentValue bits 0 to 3 to the keywords, in KEYWORDS order.
 */
final class HorizontalAlignKeyword extends AbstractKeyStrategy
{
    private static final StringIndexMap KEYWORDS = new StringIndexMap(
        "start",
        "end",
        "center",
        "stretch");


    @Override
    public final String toCss(BitFlags value)
    {
        switch (((AlignmentValue)value).getBits())
        {
            case 0:
                return "start";

            case 1:
                return "end";

            case 2:
                return "center";

            case 3:
                return "stretch";
        }

        // Bits outside 0 to 3 end here.
        throw new ArgumentException("value");
    }

    @Override
    public final boolean fromCss(String css, BitFlags[] resultBuf)
    {
        // The array must really be AlignmentValue[] or this cast throws; only element 0 is set.
        AlignmentValue[] result = (AlignmentValue[])resultBuf;
        // Input is lowered first, so "Center" matches; an unlisted keyword throws rather than
        // returning false.
        switch (KEYWORDS.indexOf(StringUtils2.toLowerCurrent(css)))
        {
            case 0:
                result[0] = AlignmentValue.START;
                return true;

            case 1:
                result[0] = AlignmentValue.END;
                return true;

            case 2:
                result[0] = AlignmentValue.CENTER;
                return true;

            case 3:
                result[0] = AlignmentValue.STRETCH;
                return true;
        }

        throw new ArgumentException("token");
    }
}
