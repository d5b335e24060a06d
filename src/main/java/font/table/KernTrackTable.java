/*
 * Gathers the text lines between StartTrackKern and EndTrackKern into a MetricList. Each TextLexer
 * result becomes a NamedValueHolder with index 0, and reset replaces the list before the next
 * block.
 */
package font.table;

import app.value.ValueConverter;
import encoding.unicode.TextEncoding;

class KernTrackTable extends ParserBase
{
	/**
	 * Assigned only in reset, and accept appends to it, so reset must run before the first result
	 * arrives.
	 */
	private MetricList tracks;

	public KernTrackTable(DataBlock source, ParserBase parent1)
	{
		super(source, parent1);
		patterns = new byte[][]
		{
			TextEncoding.getDefault().encode("StartTrackKern")
		};
		delimiters = new byte[][]
		{
			TextEncoding.getDefault().encode("EndTrackKern\r\n"),
			TextEncoding.getDefault().encode("EndTrackKern\r"),
			TextEncoding.getDefault().encode("EndTrackKern\n")
		};
		super.setChildren(new TokenScanner[]
		{
			new TextLexer(source, this)
		});
	}

	@Override
	public final void accept(Object result)
	{
		TextLexer lexer = ValueConverter.coerceTo(result, TextLexer.class);
		if (lexer != null)
		{
			NamedValueHolder nv = new NamedValueHolder();
			nv.setValue(lexer.getText());
			nv.setIndex(0);
			tracks.getEntries().add(nv);
		}
		super.accept(result);
	}
	@Override
	public final void reset()
	{
		tracks = new MetricList();
		super.reset();
	}
	@Override
	protected final void onByte(int data)
	{
		super.onByte(data);
	}
	public final MetricList getTracks()
	{
		return tracks;
	}
}
