package a.a.a.x5.b.a.cssconv;

import lib.document.model.html.style.css.exceptions.ArgumentException;
import a.a.a.x5.b.a.array.StringUtils2;
import a.a.a.x5.b.a.convert.BitFlags;
import a.a.a.x5.b.a.convert.StringIndexMap;
import lib.document.model.html.style.css.values.TextBaselineValue;

/**
 * Converts TextBaselineValue bits 0 to 7 and eight baseline keywords, starting at "central". Bit n
 * and KEYWORDS position n are the same keyword; for example, 3 is "text-after-edge".
 */
final class TextBaselineKeyword extends AbstractKeyStrategy
{
    private static final StringIndexMap KEYWORDS = new StringIndexMap(
        "central",
        "middle",
        "after-edge",
        "text-after-edge",
        "ideographic",
        "alphabetic",
        "hanging",
        "mathematical");


    @Override
    public final String toCss(BitFlags value)
    {
        switch (((TextBaselineValue)value).getBits())
        {
            case 0:
                return "central";

            case 1:
                return "middle";

            case 2:
                return "after-edge";

            case 3:
                return "text-after-edge";

            case 4:
                return "ideographic";

            case 5:
                return "alphabetic";

            case 6:
                return "hanging";

            case 7:
                return "mathematical";
        }

        // Bits outside 0 to 7 end here.
        throw new ArgumentException("value");
    }

    @Override
    public final boolean fromCss(String css, BitFlags[] resultBuf)
    {
        // The array must really be TextBaselineValue[] or this cast throws; only element 0 is
        // written.
        TextBaselineValue[] result = (TextBaselineValue[])resultBuf;
        // Input is lowered before lookup, so "Middle" matches. Keywords such as "baseline" are not
        // listed here and throw.
        switch (KEYWORDS.indexOf(StringUtils2.toLowerCurrent(css)))
        {
            case 0:
                result[0] = TextBaselineValue.CENTRAL;
                return true;

            case 1:
                result[0] = TextBaselineValue.MIDDLE;
                return true;

            case 2:
                result[0] = TextBaselineValue.AFTER_EDGE;
                return true;

            case 3:
                result[0] = TextBaselineValue.TEXT_AFTER_EDGE;
                return true;

            case 4:
                result[0] = TextBaselineValue.IDEOGRAPHIC;
                return true;

            case 5:
                result[0] = TextBaselineValue.ALPHABETIC;
                return true;

            case 6:
                result[0] = TextBaselineValue.HANGING;
                return true;

            case 7:
                result[0] = TextBaselineValue.MATHEMATICAL;
                return true;
        }

        throw new ArgumentException("value");
    }
}
