/*
 * Wraps two checks for the CMap parser: a substring test passed on to StringUtil.contains, and an
 * end-of-input test that compares the reader's peek with -1.
 */
package pdf.structure;

import app.core.lib.runtime.compat.system.array.StringUtil;
import app.io4.StreamReader;

/**
 * Helpers the CMap parser reads its words with.
 */
public final class ParserUtil
{
    private ParserUtil()
    {
    }

    /**
     * True when value holds subvalue.
     */
    public static boolean contains(String value, String subvalue)
    {
        return StringUtil.contains(value, subvalue);
    }

    /**
     * True when the reader has no character left; peek answers -1 there.
     */
    public static boolean isEndOfStream(StreamReader stream)
    {
        return stream.peek() == -1;
    }
}
