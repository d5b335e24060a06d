package a.a.a.x5.b.a.cssconv;

import lib.document.model.html.style.css.exceptions.ArgumentException;
import a.a.a.x5.b.a.array.StringUtils2;
import a.a.a.x5.b.a.convert.BitFlags;
import a.a.a.x5.b.a.convert.StringIndexMap;
import lib.document.model.html.style.css.values.UnicodeBidiValue;

/**
 * Maps UnicodeBidiValue bits 0 to 2 to "normal", "embed" and "bidi-override", in KEYWORDS order.
 */
final class UnicodeBidiKeyword extends AbstractKeyStrategy
{
    private static final StringIndexMap KEYWORDS = new StringIndexMap(
        "normal",
        "embed",
        "bidi-override");


    @Override
    public final String toCss(BitFlags value)
    {
        switch (((UnicodeBidiValue)value).getBits())
        {
            case 0:
                return "normal";

            case 1:
                return "embed";

            case 2:
                return "bidi-override";
        }

        throw new ArgumentException("value");
    }

    @Override
    public final boolean fromCss(String css, BitFlags[] resultBuf)
    {
        // The array must really be UnicodeBidiValue[] or this cast throws; only element 0 is set.
        UnicodeBidiValue[] result = (UnicodeBidiValue[])resultBuf;
        // Lookup ignores case; other keywords throw rather than return false.
        switch (KEYWORDS.indexOf(StringUtils2.toLowerCurrent(css)))
        {
            case 0:
                result[0] = UnicodeBidiValue.NORMAL;
                return true;

            case 1:
                result[0] = UnicodeBidiValue.EMBED;
                return true;

            case 2:
                result[0] = UnicodeBidiValue.BIDI_OVERRIDE;
                return true;
        }

        throw new ArgumentException("token");
    }
}
