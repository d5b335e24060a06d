/*
 * Records its payload offset during parse and skips the payload. The payload is then decoded into
 * a FrameDecoder, either lazily and cached through getElement or into a caller's decoder through
 * fillElement.
 */
package dom.element;

import app.codec.frame.FrameDecoder;
import app.document.page.MultiPageDocument;
import djvu.chunk.DjvuChunkId;
import image.pages.ExtendedBinaryReader;

public class ElementBox extends Element2
{
	private FrameDecoder element;

	private long dataOffset;

	public ElementBox()
	{
	}

	ElementBox(final ExtendedBinaryReader data, final Element2 parent,
			final MultiPageDocument context)
	{
		super(data, parent, context);
	}

	/**
	 * Returns null when no reader is attached or readChunk throws a RuntimeException, while a
	 * failure inside readBlockAt still propagates. The block is closed in every case.
	 */
	private FrameDecoder loadElement()
	{
		ExtendedBinaryReader block;
		if (getData() == null)
		{
			return null;
		}
		block = getData().readBlockAt(dataOffset, getKind());
		try
		{
			final FrameDecoder result = new FrameDecoder();
			try
			{
				result.readChunk(block);
			} catch (final RuntimeException e)
			{
				return null;
			}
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

	/**
	 * Unlike getElement, nothing is caught or cached here: each call rereads the payload into
	 * model, and exceptions reach the caller.
	 */
	public FrameDecoder fillElement(final FrameDecoder model)
	{
		final ExtendedBinaryReader chunk = getData().readBlockAt(dataOffset, getKind());
		try
		{
			model.readChunk(chunk);
		} finally
		{
			if (chunk != null)
				chunk.close();
		}
		return model;
	}

	public FrameDecoder getElement()
	{
		if (element == null)
			element = loadElement();
		return element;
	}

	@Override
	public int getType()
	{
		return DjvuChunkId.BG44;
	}
}
