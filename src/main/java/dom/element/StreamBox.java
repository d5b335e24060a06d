/*
 * Records its payload offset and skips the payload during parse. getStream later wraps that
 * payload in a PaletteReader and caches it.
 */
package dom.element;

import app.document.page.MultiPageDocument;
import app.palette.PaletteReader;
import djvu.chunk.DjvuChunkId;
import image.pages.ExtendedBinaryReader;

public class StreamBox extends Element2
{
	private PaletteReader streamData;

	private long dataOffset;

	public StreamBox(final ExtendedBinaryReader data, final Element2 parent,
			final MultiPageDocument context)
	{
		super(data, parent, context);
	}

	/**
	 * The block handed to the PaletteReader constructor is closed as soon as the constructor
	 * returns, and any exception propagates to getStream's caller.
	 */
	private PaletteReader loadStream()
	{
		final ExtendedBinaryReader block = getData().readBlockAt(dataOffset, getKind());
		try
		{
			return new PaletteReader(block);
		} finally
		{
			if (block != null)
				block.close();
		}
	}

	@Override
	protected final void parse(final ExtendedBinaryReader data)
	{
		dataOffset = data.getPosition();
		data.seek(data.getPosition() + getKind());
	}

	public PaletteReader getStream()
	{
		if (streamData == null)
			streamData = loadStream();
		return streamData;
	}

	@Override
	public int getType()
	{
		return DjvuChunkId.FGBZ;
	}
}
