/*
 * Notes the payload start in dataOffset during parse and moves the reader getKind() bytes forward
 * past it. The type reported is DjvuChunkId.WMRM.
 */
package dom.element;

import app.document.page.MultiPageDocument;
import djvu.chunk.DjvuChunkId;
import image.pages.ExtendedBinaryReader;

public class PayloadBox extends Element2
{
	private long dataOffset;

	public PayloadBox(final ExtendedBinaryReader data, final Element2 parent,
			final MultiPageDocument context)
	{
		super(data, parent, context);
	}

	@Override
	protected final void parse(final ExtendedBinaryReader data)
	{
		dataOffset = data.getPosition();
		data.seek(data.getPosition() + getKind());
	}

	@Override
	public int getType()
	{
		return DjvuChunkId.WMRM;
	}
}
