package dom.element;

import app.document.page.MultiPageDocument;
import djvu.chunk.DjvuChunkId;
import image.pages.BinaryReader;

/**
 * Container typed DJVU_TYPE_FORM_DJVU. It keeps ContainerBox.parse, so children are read.
 */
public class FreeSpaceBox extends ContainerBox
{
	public FreeSpaceBox(final BinaryReader data, final Element2 parent,
			final MultiPageDocument context)
	{
		super(data, parent, context);
	}

	@Override
	public int getType()
	{
		return DjvuChunkId.DJVU_TYPE_FORM_DJVU;
	}
}
