/*
 * Converts the word-break keywords normal and break-word to Bucket values and back. Both
 * directions use 0 for "normal" and 1 for "break-word", and the parsed Bucket goes into the first
 * slot of the buffer.
 */
package a.a.a.x5.b.a.cssconv;

import app.convert.ArgumentException;
import a.a.a.x5.b.a.array.StringUtils2;
import a.a.a.x5.b.a.convert.BitFlags;
import a.a.a.x5.b.a.convert.StringIndexMap;
import app.codes2.Bucket;

final class WordBreakKeyword extends KeywordMapperBase
{
    private static final StringIndexMap KEYWORDS = new StringIndexMap(
        "normal",
        "break-word");


    @Override
    public final String format(BitFlags value)
    {
        // The cast fails for non-Bucket values. Any bit number other than 0 or 1 throws.
        switch (((Bucket)value).getBits())
        {
            case 0:
                return "normal";

            case 1:
                return "break-word";
        }

        throw new ArgumentException("value");
    }

    @Override
    public final boolean parseInto(String css, BitFlags[] resultBuf)
    {
        // Only index 0 of the Bucket array is written, so its length must be at least one.
        Bucket[] result = (Bucket[])resultBuf;
        // For example, "normal" gives position 0 and stores Bucket.NORMAL.
        switch (KEYWORDS.indexOf(StringUtils2.toLowerCurrent(css)))
        {
            case 0:
                result[0] = Bucket.NORMAL;
                return true;

            case 1:
                result[0] = Bucket.BREAK_WORD;
                return true;
        }

        // An unknown keyword throws rather than returning false.
        throw new ArgumentException("value");
    }
}
