/*
 * Records where its payload begins during parse and skips over it without reading it. It reports
 * DjvuChunkId.TH44 and adds a check on listener before the base disposal.
 */
package dom.element;

import app.document.page.AbstractPageStub;
import app.document.page.MultiPageDocument;
import djvu.chunk.DjvuChunkId;
import image.pages.ExtendedBinaryReader;

public class LinkBox extends Element2
{
	private AbstractPageStub listener;

	private long dataOffset;

	public LinkBox()
	{
	}

	public LinkBox(final ExtendedBinaryReader data, final Element2 parent,
			final MultiPageDocument context)
	{
		super(data, parent, context);
	}

	@Override
	protected final void parse(final ExtendedBinaryReader data)
	{
		// dataOffset keeps the payload start, and the seek leaves the reader just past the
		// payload's getKind() bytes.
		dataOffset = data.getPosition();
		data.seek(data.getPosition() + getKind());
	}

	@Override
	public int getType()
	{
		return DjvuChunkId.TH44;
	}

	@Override
	protected final void disposeUnmanaged()
	{
		if (listener != null)
			throw null;
		super.disposeUnmanaged();
	}
}
