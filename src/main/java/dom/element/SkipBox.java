/*
 * A ContainerBox whose empty parse leaves its children as the empty array from the ContainerBox
 * constructor. It reports DjvuChunkId.FORM_DJVM.
 */
package dom.element;

import app.document.page.MultiPageDocument;
import djvu.chunk.DjvuChunkId;
import image.pages.ExtendedBinaryReader;

public class SkipBox extends ContainerBox
{
	public SkipBox(final ExtendedBinaryReader data, final Element2 parent,
			final MultiPageDocument context)
	{
		super(data, parent, context);
	}

	@Override
	protected final void parse(final ExtendedBinaryReader data)
	{
	}

	@Override
	public int getType()
	{
		return DjvuChunkId.FORM_DJVM;
	}
}
