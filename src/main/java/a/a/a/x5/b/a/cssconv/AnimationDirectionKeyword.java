package a.a.a.x5.b.a.cssconv;

import lib.document.model.html.style.css.exceptions.ArgumentException;
import a.a.a.x5.b.a.array.StringUtils2;
import a.a.a.x5.b.a.convert.BitFlags;
import a.a.a.x5.b.a.convert.StringIndexMap;
import lib.document.model.html.style.css.values.AnimationDirectionValue;

/**
 * Maps AnimationDirectionValue bits 0 to 3 to "normal", "reverse", "alternate" and
 * "alternate-reverse", in KEYWORDS order.
 */
final class AnimationDirectionKeyword extends AbstractKeyStrategy
{
    private static final StringIndexMap KEYWORDS = new StringIndexMap(
        "normal",
        "reverse",
        "alternate",
        "alternate-reverse");


    @Override
    public final String toCss(BitFlags value)
    {
        switch (((AnimationDirectionValue)value).getBits())
        {
            case 0:
                return "normal";

            case 1:
                return "reverse";

            case 2:
                return "alternate";

            case 3:
                return "alternate-reverse";
        }

        // Reached for bits outside 0 to 3.
        throw new ArgumentException("value");
    }

    @Override
    public final boolean fromCss(String css, BitFlags[] resultBuf)
    {
        // The array must really be AnimationDirectionValue[] or this cast throws; only element 0
        // is set.
        AnimationDirectionValue[] result = (AnimationDirectionValue[])resultBuf;
        // Case is ignored, so "Alternate-Reverse" matches; unlisted keywords throw rather than
        // return false.
        switch (KEYWORDS.indexOf(StringUtils2.toLowerCurrent(css)))
        {
            case 0:
                result[0] = AnimationDirectionValue.NORMAL;
                return true;

            case 1:
                result[0] = AnimationDirectionValue.REVERSE;
                return true;

            case 2:
                result[0] = AnimationDirectionValue.ALTERNATE;
                return true;

            case 3:
                result[0] = AnimationDirectionValue.ALTERNATE_REVERSE;
                return true;
        }

        throw new ArgumentException("token");
    }
}
