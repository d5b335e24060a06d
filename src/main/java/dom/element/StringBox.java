/*
 * Holds a text chunk: parse reads exactly getKind() characters into value, which getValue returns.
 * ContainerBox.getLinkChildren selects these boxes, and TimeMapBox uses the value as a name to
 * look up another chunk.
 */
package dom.element;

import app.document.page.MultiPageDocument;
import djvu.chunk.DjvuChunkId;
import image.pages.ExtendedBinaryReader;

public class StringBox extends Element2
{
	private String value;

	StringBox()
	{
	}

	public StringBox(final ExtendedBinaryReader data, final Element2 parent,
			final MultiPageDocument context)
	{
		super(data, parent, context);
	}

	@Override
	protected final void parse(final ExtendedBinaryReader data)
	{
		value = data.readStringOfLength(getKind());
	}

	public String getValue()
	{
		return value;
	}

	@Override
	public int getType()
	{
		return DjvuChunkId.INCL;
	}
}
