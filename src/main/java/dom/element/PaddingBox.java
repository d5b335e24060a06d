/*
 * Skips its whole payload in parse without recording anything, leaving the reader right after the
 * chunk's getKind() bytes. It reports DjvuChunkId.FGJP.
 */
package dom.element;

import app.document.page.MultiPageDocument;
import djvu.chunk.DjvuChunkId;
import image.pages.ExtendedBinaryReader;

public class PaddingBox extends Element2
{

	public PaddingBox(final ExtendedBinaryReader data, final Element2 parent,
			final MultiPageDocument context)
	{
		super(data, parent, context);
	}

	@Override
	protected final void parse(final ExtendedBinaryReader data)
	{
		data.getPosition();
		data.seek(data.getPosition() + getKind());
	}

	@Override
	public int getType()
	{
		return DjvuChunkId.FGJP;
	}
}
