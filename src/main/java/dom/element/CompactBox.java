/*
 * A TimedStage subclass whose only addition is reporting DjvuChunkId.TXTZ as its type, leaving
 * construction and parsing to the base class.
 */
package dom.element;

import app.document.page.MultiPageDocument;
import app.timing.TimedStage;
import djvu.chunk.DjvuChunkId;
import image.pages.ExtendedBinaryReader;

public class CompactBox extends TimedStage
{
	public CompactBox(final ExtendedBinaryReader data, final Element2 parent,
			final MultiPageDocument context)
	{
		super(data, parent, context);
	}

	@Override
	public int getType()
	{
		return DjvuChunkId.TXTZ;
	}
}
