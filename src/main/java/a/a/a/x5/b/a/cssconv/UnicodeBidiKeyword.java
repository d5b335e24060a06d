/*
 * Converts the unicode-bidi keywords normal, embed and bidi-override to IndexedKindT1 values and
 * back. Both directions number the words 0 to 2 in the same order, and parseInto writes its result
 * into the first slot of the caller's array.
 */
package a.a.a.x5.b.a.cssconv;

import app.convert.ArgumentException;
import a.a.a.x5.b.a.array.StringUtils2;
import a.a.a.x5.b.a.convert.BitFlags;
import a.a.a.x5.b.a.convert.StringIndexMap;
import app.codes2.IndexedKindT1;

final class UnicodeBidiKeyword extends KeywordMapperBase
{
    /**
     * Position 2 is "bidi-override", the same number format maps to that word.
     */
    private static final StringIndexMap KEYWORDS = new StringIndexMap(
        "normal",
        "embed",
        "bidi-override");


    @Override
    public final String format(BitFlags value)
    {
        // A non-IndexedKindT1 argument fails at the cast, and a bit number outside 0 to 2 reaches
        // the throw.
        switch (((IndexedKindT1)value).getBits())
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
    public final boolean parseInto(String css, BitFlags[] resultBuf)
    {
        // The buffer must be an IndexedKindT1 array of length one or more, and element 0 is
        // overwritten.
        IndexedKindT1[] result = (IndexedKindT1[])resultBuf;
        // For example, "embed" gives position 1 and stores IndexedKindT1.EMBED.
        switch (KEYWORDS.indexOf(StringUtils2.toLowerCurrent(css)))
        {
            case 0:
                result[0] = IndexedKindT1.NORMAL;
                return true;

            case 1:
                result[0] = IndexedKindT1.EMBED;
                return true;

            case 2:
                result[0] = IndexedKindT1.BIDI_OVERRIDE;
                return true;
        }

        // An unmatched keyword throws, so a normal return always carries true.
        throw new ArgumentException("token");
    }
}
