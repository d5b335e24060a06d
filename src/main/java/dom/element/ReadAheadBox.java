/*
 * Implements PngTag and parses like the other offset-recording boxes: parse saves the reader's
 * position in dataOffset, then seeks getKind() bytes ahead so the next chunk can be read. Its type
 * is DjvuChunkId.NAVM.
 */
package dom.element;

import app.document.page.MultiPageDocument;
import app.png.tag.PngTag;
import djvu.chunk.DjvuChunkId;
import image.pages.ExtendedBinaryReader;

public class ReadAheadBox extends Element2 implements PngTag
{
	private long dataOffset;

	public ReadAheadBox(final ExtendedBinaryReader data, final Element2 parent,
			final MultiPageDocument context)
	{
		super(data, parent, context);
	}

	@Override
	protected final void parse(final ExtendedBinaryReader data)
	{
		dataOffset = data.getPosition();
		data.seek(data.getPosition() + getKind());
	}

	@Override
	public int getType()
	{
		return DjvuChunkId.NAVM;
	}
}
