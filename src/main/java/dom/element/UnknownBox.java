package dom.element;

import app.document.page.MultiPageDocument;
import a.a.a.x5.b.a.array.StringUtils2;
import djvu.chunk.DjvuChunkId;
import image.pages.BinaryReader;

public class UnknownBox extends Element2
{
	public UnknownBox(final BinaryReader data, final Element2 parent,
			final MultiPageDocument context)
	{
		super(data, parent, context);
	}

	@Override
	protected final void parse(final BinaryReader data)
	{
		// Skips the whole payload, so the parent continues at the next chunk.
		data.seek(data.getPosition() + getKind());
		final String tname = getName();
		if ("CIDa".equals(tname))
		{
		}
	}

	@Override
	public int getType()
	{
		// Same type id as UnsupportedBox.
		return DjvuChunkId.DJVU_TYPE_SMMR;
	}

	@Override
	public String toString()
	{
		return StringUtils2.formatMessage("Unknown N:{0}; O:{1};",
				getTypeName(), getOffset());
	}
}
