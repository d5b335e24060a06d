package dom.element;

import app.document.page.MultiPageDocument;
import app.png.tag.PngTag;
import djvu.chunk.DjvuChunkId;
import image.pages.BinaryReader;

/**
 * NAVM chunk, also usable as a PngTag.
 */
public class ReadAheadBox extends Element2 implements PngTag
{
	private long dataOffset;

	public ReadAheadBox(final BinaryReader data, final Element2 parent,
			final MultiPageDocument context)
	{
		super(data, parent, context);
	}

	/**
	 * Records the payload start and advances past getKind bytes.
	 */
	@Override
	protected final void parse(final BinaryReader data)
	{
		dataOffset = data.getPosition();
		data.seek(data.getPosition() + getKind());
	}

	@Override
	public int getType()
	{
		return DjvuChunkId.DJVU_TYPE_NAVM;
	}
}
