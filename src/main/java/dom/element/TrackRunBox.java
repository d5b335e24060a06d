/*
 * Parses a chunk in two stages. parse reads a one-byte header, a count and that many 32-bit values
 * into FontDescriptor objects, then skips the remaining bytes. getEntries later reads those bytes
 * to fill in each descriptor, with the parsed flag linking the two stages.
 */
package dom.element;

import a.a.a.x5.collections.GrowableList;
import app.document.page.MultiPageDocument;
import djvu.chunk.DjvuChunkId;
import font.descriptor.FontDescriptor;
import image.pages.ExtendedBinaryReader;

public class TrackRunBox extends Element2
{
	private long dataOffset;

	private int dataSize;

	private FontDescriptor[] entries;

	private boolean flagSet;

	private int sampleCount;

	private boolean parsed;

	public TrackRunBox(final ExtendedBinaryReader data, final Element2 parent,
			final MultiPageDocument context)
	{
		super(data, parent, context);
	}

	@Override
	protected final void parse(final ExtendedBinaryReader data)
	{
		int value = data.readByte();
		// For a first byte of 0x05, flagSet is false and sampleCount is 5.
		final boolean header = value >>> 7 == 1;
		if (flagSet != header)
		{
			flagSet = header;
		}
		final int flags = value & 0x7F;
		if (sampleCount != flags)
		{
			sampleCount = flags;
		}
		final int count = data.readShortLE();
		final GrowableList<FontDescriptor> list = new GrowableList<FontDescriptor>();
		for (int index = 0; index < count; index++)
		{
			value = data.readIntLE();
			final FontDescriptor descriptor = new FontDescriptor(value);
			list.addItem(descriptor);
		}
		dataOffset = data.getPosition();
		// Resetting parsed makes getEntries reread the trailing bytes after every parse.
		parsed = false;
		// bytes left in the chunk after the header; read lazily in getEntries
		final long remaining = getKind()
				- (data.getPosition() - getOffset() - 12L);
		// With getOffset() 0, getKind() 100 and the reader at 23 after the header, remaining is
		// 100 - (23 - 0 - 12) = 89. A negative value or one above Integer.MAX_VALUE is rejected.
		if (remaining < 0 || remaining > Integer.MAX_VALUE)
		{
			throw new IllegalArgumentException("Invalid chunk size");
		}
		dataSize = (int) remaining;
		data.seek(data.getPosition() + dataSize);
		entries = list.toArray(new FontDescriptor[0]);
	}

	public FontDescriptor[] getEntries()
	{
		if (!parsed)
		{
			final ExtendedBinaryReader block = getData().readBlockAt(dataOffset,
					getKind());
			try
			{
				final int count = entries.length;
				// The trailing bytes are laid out by column: all 24-bit weights, then one flag
				// byte per entry, then the strings, so the three loops must keep this order.
				final ExtendedBinaryReader reader = block.readSubBlock(dataSize);
				for (int i = 0; i < count; i++)
				{
					final int icons = reader.readUInt24();
					entries[i].setWeight(icons);
				}
				for (int j = 0; j < count; j++)
				{
					final byte icons = reader.readByte();
					entries[j].setFlags(icons);
				}
				for (int m = 0; m < count; m++)
				{
					final String result = reader.readCString();
					entries[m].setBaseFont(result);
					// Each entry owns one C string, plus a family string when isItalic is true and
					// an encoding string when isFixedPitch is true.
					if (entries[m].isItalic())
					{
						final String family = reader.readCString();
						entries[m].setFontFamily(family);
					}
					if (entries[m].isFixedPitch())
					{
						final String encoding = reader.readCString();
						entries[m].setEncoding(encoding);
					}
				}
				reader.close();
				parsed = true;
			} catch (final Throwable throwable)
			{
				// On failure the block is closed and the error rethrown with parsed still false.
				// The descriptors may be partly updated, and the next call starts over.
				if (block != null)
				{
					block.close();
				}
				throw throwable;
			}
			block.close();
		}
		return entries;
	}

	@Override
	public int getType()
	{
		return DjvuChunkId.DIRM;
	}
}
