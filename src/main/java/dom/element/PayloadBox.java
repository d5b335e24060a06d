package dom.element;

import app.document.page.MultiPageDocument;
import djvu.chunk.DjvuChunkId;
import image.pages.BinaryReader;

/**
 * WMRM chunk. Parse only records and skips the payload.
 */
public class PayloadBox extends Element2
{
	private long dataOffset;

	public PayloadBox(final BinaryReader data, final Element2 parent,
			final MultiPageDocument context)
	{
		super(data, parent, context);
	}

	@Override
	protected final void parse(final BinaryReader data)
	{
		dataOffset = data.getPosition();
		data.seek(data.getPosition() + getKind());
	}

	@Override
	public int getType()
	{
		return DjvuChunkId.DJVU_TYPE_WMRM;
	}
}
