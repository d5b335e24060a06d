/*
 * A ContainerBox that keeps the inherited child-chunk parsing unchanged and only reports
 * DjvuChunkId.FORM_DJVU as its type.
 */
package dom.element;

import app.document.page.MultiPageDocument;
import djvu.chunk.DjvuChunkId;
import image.pages.ExtendedBinaryReader;

public class FreeSpaceBox extends ContainerBox
{
	public FreeSpaceBox(final ExtendedBinaryReader data, final Element2 parent,
			final MultiPageDocument context)
	{
		super(data, parent, context);
	}

	@Override
	public int getType()
	{
		return DjvuChunkId.FORM_DJVU;
	}
}
