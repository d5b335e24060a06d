/*
 * Builds the text of one line from single bytes. Each byte passed to onByte is decoded and
 * appended to a builder. When the base parser notifies its listener, the collected text is fixed
 * as the value getText returns. reset discards both.
 */
package font.table;

import encoding.unicode.TextBuilder;
import encoding.unicode.TextEncoding;

class TokenCollector extends ParserBase
{
	private String text5;
	private TextBuilder builder;
	
	public TokenCollector(DataBlock buffer, ParserBase base)
	{
		super(buffer, base);
		this.setIgnoreNext(true);
		this.patterns = new byte[0][];
		// Without patterns, a token ends at one of the three line-break forms: CR LF, CR or LF.
		this.delimiters = new byte[][] { TextEncoding.getDefault().encode("\r\n"), TextEncoding.getDefault().encode("\r"), TextEncoding.getDefault().encode("\n") };
		builder = new TextBuilder();
	}
	
	@Override
	public final void reset()
	{
		this.text5 = null;
		builder = new TextBuilder();
		super.reset();
	}
	
	@Override
	protected final void notifyListener()
	{
		this.text5 = builder.toString();
		super.notifyListener();
	}
	
	@Override
	protected final boolean matchPattern(int position, byte[][] matches, int[] indexes)
	{
		// Every call reports an empty match at the current position, so matching never fails.
		indexes[0] = position;
		matches[0] = new byte[0];
		return true;
	}

	@Override
	protected final void onByte(int index)
	{
		builder.append(TextEncoding.getDefault().decode(new byte[] { this.text[index] }));
		super.onByte(index);
	}
	
	public final String getText()
	{
		return this.text5;
	}
}
