/*
 * A TimedStage subclass that differs from it only by reporting DjvuChunkId.TXTA as its type.
 */
package dom.element;

import app.document.page.MultiPageDocument;
import app.timing.TimedStage;
import djvu.chunk.DjvuChunkId;
import image.pages.ExtendedBinaryReader;

public class ReferenceBox extends TimedStage
{
	public ReferenceBox(final ExtendedBinaryReader data, final Element2 parent,
			final MultiPageDocument context)
	{
		super(data, parent, context);
	}

	@Override
	public int getType()
	{
		return DjvuChunkId.TXTA;
	}
}
