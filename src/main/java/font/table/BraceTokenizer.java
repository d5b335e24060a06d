package font.table;

import encoding.unicode.TextBuilder;
import encoding.unicode.TextEncoding;

/**
 * Collects text from an opening brace up to its matching closing brace, counting nested braces
 * along the way.
 */
class BraceTokenizer extends TokenScanner
{
	/**
	 * The brace nesting depth.
	 */
	private int depth;
	
	/**
	 * The string buffer.
	 */
	private TextBuilder buffer;
	
	/**
	 * The collected text.
	 */
	private String text7;
	
	/**
	 * Creates a new token stream.
	 * @param parent The parent stream.
	 * @param bytes The bytes.
	 */
	public BraceTokenizer(TokenScanner parent, byte[] bytes)
	{
		super(parent, bytes);
		super.setForward(true);
		// A match starts at "{" and ends at "}".
		super.patterns = new byte[][] { TextEncoding.getInstance().getBytes("{") };
		super.delimiters = new byte[][] { TextEncoding.getInstance().getBytes("}") };
		buffer = new TextBuilder();
	}
	
	@Override
	public final void reset()
	{
		// Clears the collected text, the buffer and the depth before the base state is reset.
		this.text7 = null;
		this.buffer = new TextBuilder();
		this.depth = 0;
		super.reset();
	}
	
	/**
	 * Stores the collected text.
	 */
	@Override
	protected final void notifyListener()
    {
        // The text is captured before listeners run, so getText returns it during notification.
        this.text7 = this.buffer.toString();
        super.notifyListener();
    }
		
	@Override
    protected final void onByte(int index)
	{
		if (this.text[index] == '{')
	    {
	        this.depth++;
	    }
	    else if (this.text[index] == '}')
	    {
	        this.depth--;
	    }
	
	    this.buffer.append(TextEncoding.getInstance().getString(new byte[] { this.text[index] }));
	    super.onByte(index);
	}
	
	@Override
	protected final byte[] findMatch(int index, int[] length)
	{
		// Set the initial length.
		length[0] = -1;

		// Try to find a matching terminal.
		byte[] matched = super.getDelimiters()[0];

		// Check for a match.
		if (DeltaDecoder.matchesAt(this.text, index, matched) && this.depth == 0)
		{
			length[0] = index;
			return matched;
		}

		// Return null.
		return null;
	}
	
	/**
	 * Gets the text.
	 */
	public final String getText()
	{
		return this.text7;
	}
}
