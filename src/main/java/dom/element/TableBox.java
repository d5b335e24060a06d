/*
 * A TimedElement subclass that adds nothing but reporting DjvuChunkId.ANTZ as its type, with
 * parsing left to TimedElement.
 */
package dom.element;

import app.document.page.MultiPageDocument;
import a.a.a.x5.b.a.elements.TimedElement;
import djvu.chunk.DjvuChunkId;
import image.pages.ExtendedBinaryReader;

public class TableBox extends TimedElement
{
	public TableBox(final ExtendedBinaryReader data, final Element2 parent,
			final MultiPageDocument context)
	{
		super(data, parent, context);
	}

	@Override
	public int getType()
	{
		return DjvuChunkId.ANTZ;
	}
}
