/*
 * Scans content for a "dict begin" or "dict dup begin" marker up to "end", using one Type1Parser2
 * child, and gathers the glyph builder of each finished child into a MetricList.
 */
package font.table;

import encoding.unicode.TextEncoding;
import app.value.ValueConverter;

class DictParser extends ParserBase
{
	private MetricList dictBuffer;

	public DictParser(DataBlock content, ParserBase parent, boolean allow)
	{
		super(content, parent);
		// Both pattern sets are encoded with the default TextEncoding, so they are compared as
		// that encoding's raw bytes.
		this.setIgnoreNext(true);
		patterns = new byte[][]
		{
			TextEncoding.getDefault().getBytes("dict begin"),
			TextEncoding.getDefault().getBytes("dict dup begin")
		};
		delimiters = new byte[][]
		{
			TextEncoding.getDefault().getBytes("end")
		};
		super.setChildren(new TokenScanner[]
		{
			new Type1Parser2(content, this, allow, false)
		});
	}

	/**
	 * dictBuffer exists only after reset, so reset must run before results arrive. Results that
	 * are not Type1Parser2 still reach the base class, but nothing is added for them.
	 */
	final public void accept(Object result)
	{
		Type1Parser2 parser = ValueConverter.coerceTo(result, Type1Parser2.class);
		if (parser != null)
			dictBuffer.getEntries().add(parser.getGlyphBuilder());
		super.accept(result);
	}

	public final void reset()
	{
		// The new buffer is made before the base reset, so entries from an earlier scan are
		// dropped.
		dictBuffer = new MetricList();
		super.reset();
	}
	
	final protected void onByte(int b)
	{
		super.onByte(b);
	}

	public final MetricList getDictBuffer()
	{
		return dictBuffer;
	}
}
