/*
 * A TokenScanner that splits on spaces and gathers the scanned bytes, decoded with the default
 * encoding, into a text builder. reset clears the text and the builder. notifyListener copies the
 * builder into getText before passing the notification on, so getText is null from a reset until
 * the next notification.
 */
package font.table;

import encoding.unicode.TextBuilder;
import encoding.unicode.TextEncoding;
import a.a.a.x5.c.a.regex.RegexPattern;

class WordTokenizer2 extends TokenScanner
{
    private static RegexPattern LETTER_PATTERN = new RegexPattern("[a-zA-Z]", 0);

    private String text8;

    public final String getText()
    {
		return this.text8;
    }

    private TextBuilder builder;

    public WordTokenizer2(TokenScanner parent, byte[] pattern)
    {
        super(parent, pattern);
        patterns = new byte[0][];
        delimiters = new byte[][] { TextEncoding.getDefault().getBytes(" ")};
        builder = new TextBuilder();
    }

    @Override
    public final void reset()
    {
            text8 = null;
            builder = new TextBuilder();
            super.reset();
    }

    @Override
    protected final void notifyListener()
    {
            text8 = builder.toString();
            super.notifyListener();
    }

    @Override
    protected final boolean matchPattern(int pos, byte[][] value, int[] length)
    {
    	// A byte that decodes to an ASCII letter counts as a match, with an empty value and length
    	// set to pos; any other byte falls back to the inherited matching.
    	if (LETTER_PATTERN.isMatch(TextEncoding.getDefault().getString(new byte[] { text[pos] })))
    	{
    		length[0] = pos;
    		value[0] = new byte[0];
    		return true;
    	}
    	return super.matchPattern(pos, value, length);
    }

    @Override
    protected final void onByte(int pos)
    {
            builder.append(TextEncoding.getDefault().getString(new byte[] { text[pos] }));
            super.onByte(pos);
    }
}
