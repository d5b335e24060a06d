/*
 * A fallback box that skips its whole payload without keeping it and reports DjvuChunkId.SMMR.
 * toString labels it Unknown with its type name and offset.
 */
package dom.element;

import app.document.page.MultiPageDocument;
import a.a.a.x5.b.a.array.StringUtils2;
import djvu.chunk.DjvuChunkId;
import image.pages.ExtendedBinaryReader;

public class UnknownBox extends Element2
{
	public UnknownBox(final ExtendedBinaryReader data, final Element2 parent,
			final MultiPageDocument context)
	{
		super(data, parent, context);
	}

	@Override
	protected final void parse(final ExtendedBinaryReader data)
	{
		// Skipping getKind() bytes keeps the reader aligned for the chunk that follows.
		data.seek(data.getPosition() + getKind());
		final String tname = getName();
		if ("CIDa".equals(tname))
		{
		}
	}

	@Override
	public int getType()
	{
		return DjvuChunkId.SMMR;
	}

	@Override
	public String toString()
	{
		return StringUtils2.formatMessage("Unknown N:{0}; O:{1};",
				getTypeName(), getOffset());
	}
}
