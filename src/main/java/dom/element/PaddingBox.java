package dom.element;

import app.document.page.MultiPageDocument;
import djvu.chunk.DjvuChunkId;
import image.pages.BinaryReader;

public class PaddingBox extends Element2
{

	public PaddingBox(final BinaryReader data, final Element2 parent,
			final MultiPageDocument context)
	{
		super(data, parent, context);
	}

	@Override
	protected final void parse(final BinaryReader data)
	{
		// The position value is discarded; the payload of getKind bytes is just skipped.
		data.getPosition();
		data.seek(data.getPosition() + getKind());
	}

	@Override
	public int getType()
	{
		return DjvuChunkId.DJVU_TYPE_FGJP;
	}
}
