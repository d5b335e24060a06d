/*
 * Saves its payload offset during parse and decodes the payload into a TileRaster on the first
 * getTimeMap call. Decoding can use a SymbolDictionary borrowed from a ChunkDataBox that the
 * parent container names through its first StringBox child.
 */
package dom.element;

import app.document.page.MultiPageDocument;
import a.a.a.x5.b.a.convert.ValueConverter;
import a.a.a.x5.b.a.state.SymbolDictionary;
import a.a.a.x5.b.a.state.TileRaster;
import djvu.chunk.DjvuChunkId;
import image.pages.ExtendedBinaryReader;

public class TimeMapBox extends Element2
{
	private TileRaster timeMap;

	private long dataOffset;

	public TimeMapBox(final ExtendedBinaryReader data, final Element2 parent,
			final MultiPageDocument context)
	{
		super(data, parent, context);
	}

	/**
	 * Returns null if no reader is attached or any RuntimeException occurs. A null result is not
	 * cached, so the next getTimeMap call retries.
	 */
	private TileRaster loadTimeMap()
	{
		if (getData() == null)
			return null;
		try
		{
			final ExtendedBinaryReader block = getData().readBlockAt(dataOffset,
					getKind());
			try
			{
				final TileRaster result = new TileRaster();
				// Stays null unless the whole chain resolves: the parent is a ContainerBox, it has
				// a StringBox child, the context finds a ChunkDataBox by that name, and that box's
				// dictionary loads; otherwise decodeWith receives null.
				SymbolDictionary d = null;
				if (ValueConverter.isInstanceOfType(getParent(),
						ContainerBox.class))
				{
					final ContainerBox parent = (ContainerBox) getParent();
					final StringBox[] children = parent.getLinkChildren();
					if (children != null && children.length > 0)
					{
						final StringBox linkChild = children[0];
						final Element2 djbzBox = getContext().findNamedItem(
								linkChild.getValue(), ChunkDataBox.class);
						if (djbzBox != null)
						{
							final ChunkDataBox chunkBox = (ChunkDataBox) djbzBox;
							d = chunkBox.getDictionary();
						}
					}
				}
				result.decodeWith(block, d);
				return result;
			} finally
			{
				block.close();
			}
		} catch (final RuntimeException e)
		{
			return null;
		}
	}

	@Override
	protected final void parse(final ExtendedBinaryReader data)
	{
		dataOffset = data.getPosition();
		data.seek(data.getPosition() + getKind());
	}

	public TileRaster getTimeMap()
	{
		if (timeMap == null)
			timeMap = loadTimeMap();
		return timeMap;
	}

	@Override
	public int getType()
	{
		return DjvuChunkId.SJBZ;
	}
}
