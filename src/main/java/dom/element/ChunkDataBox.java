/*
 * Records where its payload starts during parse and skips past it, decoding a SymbolDictionary
 * from that payload only when getDictionary is first called.
 */
package dom.element;

import app.document.page.MultiPageDocument;
import a.a.a.x5.b.a.state.SymbolDictionary;
import djvu.chunk.DjvuChunkId;
import image.pages.ExtendedBinaryReader;

public class ChunkDataBox extends Element2
{
	private SymbolDictionary dictionary;

	private long dataOffset;

	public ChunkDataBox()
	{
	}

	public ChunkDataBox(final ExtendedBinaryReader data, final Element2 parent,
			final MultiPageDocument context)
	{
		super(data, parent, context);
	}

	/**
	 * Any RuntimeException while reading the block or decoding yields null instead of propagating,
	 * including one raised because no reader is attached.
	 */
	private SymbolDictionary loadData()
	{
		try
		{
			final ExtendedBinaryReader block = getData().readBlockAt(dataOffset,
					getKind());
			try
			{
				final SymbolDictionary result = new SymbolDictionary();
				result.decodeRegion(block);
				return result;
			} finally
			{
				if (block != null)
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

	/**
	 * Only a non-null result is cached, so after a failed load every later call tries to decode
	 * again.
	 */
	public SymbolDictionary getDictionary()
	{
		if (dictionary == null)
			dictionary = loadData();
		return dictionary;
	}

	@Override
	public int getType()
	{
		return DjvuChunkId.DJBZ;
	}
}
