/*
 * A box whose parse always throws NotSupportedException, so parsing a chunk of this kind cannot
 * succeed. It reports DjvuChunkId.SMMR, the same type as UnknownBox.
 */
package dom.element;

import app.document.page.MultiPageDocument;
import app.convert.NotSupportedException;
import djvu.chunk.DjvuChunkId;
import image.pages.ExtendedBinaryReader;

public class UnsupportedBox extends Element2
{

	public UnsupportedBox(final ExtendedBinaryReader data, final Element2 parent,
			final MultiPageDocument context)
	{
		super(data, parent, context);
	}

	@Override
	protected final void parse(final ExtendedBinaryReader data)
	{
		throw new NotSupportedException();
	}

	@Override
	public int getType()
	{
		return DjvuChunkId.SMMR;
	}
}
