/*
 * Saves its payload offset during parse and skips the payload. The payload is decoded into a
 * FrameDecoder the first time getEntry is called, and that result is cached.
 */
package dom.element;

import app.codec.frame.FrameDecoder;
import app.document.page.MultiPageDocument;
import djvu.chunk.DjvuChunkId;
import image.pages.ExtendedBinaryReader;

public class SampleDescBox extends Element2
{
	private FrameDecoder entryData;

	private long dataOffset;

	public SampleDescBox(final ExtendedBinaryReader data, final Element2 parent,
			final MultiPageDocument context)
	{
		super(data, parent, context);
	}

	/**
	 * No exception is caught here, so a failed read or decode reaches the caller of getEntry after
	 * the block is closed.
	 */
	private FrameDecoder loadEntry()
	{
		final ExtendedBinaryReader block = getData().readBlockAt(dataOffset, getKind());
		try
		{
			final FrameDecoder result = new FrameDecoder();
			result.readChunk(block);
			return result;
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

	public FrameDecoder getEntry()
	{
		if (entryData == null)
			entryData = loadEntry();
		return entryData;
	}

	@Override
	public int getType()
	{
		return DjvuChunkId.FG44;
	}
}
