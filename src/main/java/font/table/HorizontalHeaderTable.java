/*
 * Parses a header blob whose version must be 0x00010000 and whose length must equal the 36 bytes
 * read; it keeps ascender, descender and numberOfHMetrics. Setters patch the blob at fixed byte
 * offsets through BlobWriter. Only the ascender and descender setters also refresh the cached
 * fields.
 */
package font.table;

import app.convert.InvalidOperationException;
import app.core.lib.runtime.compat.system.array.StringUtil;

// --- Internal header classes used for font files parsed from a byte buffer ---

final class HorizontalHeaderTable extends BlobWriter
{
	private int version;
	private short ascender;
	private short descender;

	public int numberOfHMetrics;

	public HorizontalHeaderTable(final byte[] data)
	{

		super("hhea", data);

		ByteReader reader;

		int i;

		reader = new ByteReader(data);

		// Fixed 32 bit
		version = reader.readInt();

		// Check version of table
		if (version != 0x00010000)
		{
			throw new InvalidOperationException(StringUtil.format("Version of 'hhea' table is incorrect: " + "{0}, expected {1} for v1.0", Integer.valueOf(version), Integer.valueOf(0x00010000)));
		}

		ascender = reader.readShort();
		descender = reader.readShort();

		// Unused
		reader.readShort();
		reader.readUnsignedShort();

		// Unused
		reader.readShort();
		reader.readShort();
		reader.readShort();
		reader.readShort();
		reader.readShort();
		reader.readShort();

		for (i = 0; i < 5; i++)
		{
			reader.readShort();
		}

		numberOfHMetrics = reader.readUnsignedShort();

		// The 36 bytes are 4 for the version, 15 shorts (30 bytes) before the metric count, and 2
		// for numberOfHMetrics; any other length throws.
		if (data.length != reader.getPosition())
		{
			throw new InvalidOperationException("Incorrect length of 'hhea' table");
		}

		return;
	}

	public final void setDescender(final short value)
	{
		super.writeShort(0x06, value);

		// Store raw value
		descender = value;

		return;
	}

	public final short getAscender()
	{
		return ascender;
	}

	public final short getDescender()
	{
		return descender;
	}

	public final void setAdvanceWidthMax(final int value)
	{
		// Offset 0x0a is the unsigned short read after the first skipped short, so this value
		// lives only in the blob and has no getter.
		super.writeIntPair(0x0a, value);
		return;
	}

	public final void setAscender(final short value)
	{
		super.writeShort(0x04, value);

		// Store raw value
		ascender = value;

		return;
	}

	public final void setMinLeftSideBearing(final short value)
	{
		// Offsets 0x0c, 0x0e and 0x10 fall on short fields that parsing skips, so these values are
		// kept only in the blob.
		super.writeShort(0x0c, value);
		return;
	}

	public final void setMinRightSideBearing(final short value)
	{
		super.writeShort(0x0e, value);
		return;
	}

	public final void setXMaxExtent(final short value)
	{
		super.writeShort(0x10, value);
		return;
	}
}
