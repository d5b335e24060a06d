package dom.element;

import app.document.page.MultiPageDocument;
import djvu.chunk.DjvuChunkId;
import image.pages.BinaryReader;

public class StringBox extends Element2
{
	private String value;

	StringBox()
	{
	}

	public StringBox(final BinaryReader data, final Element2 parent,
			final MultiPageDocument context)
	{
		super(data, parent, context);
	}

	@Override
	protected final void parse(final BinaryReader data)
	{
		// The whole payload of getKind bytes becomes the value. TimeMapBox looks chunks up by this
		// name.
		value = data.readStringOfLength(getKind());
	}

	public String getValue()
	{
		return value;
	}

	@Override
	public int getType()
	{
		return DjvuChunkId.DJVU_TYPE_INCL;
	}
}
