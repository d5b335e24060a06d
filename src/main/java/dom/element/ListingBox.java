/*
 * A TimedElement subclass that adds nothing but reporting DjvuChunkId.ANTA as its type, with
 * parsing left to TimedElement.
 */
package dom.element;

import app.document.page.MultiPageDocument;
import a.a.a.x5.b.a.elements.TimedElement;
import djvu.chunk.DjvuChunkId;
import image.pages.ExtendedBinaryReader;

public class ListingBox extends TimedElement
{
	public ListingBox(final ExtendedBinaryReader data, final Element2 parent,
			final MultiPageDocument context)
	{
		super(data, parent, context);
	}

	@Override
	public int getType()
	{
		return DjvuChunkId.ANTA;
	}
}
