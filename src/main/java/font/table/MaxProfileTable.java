/*
 * Parses a profile blob that accepts versions 0x00005000 and 0x00010000, keeps only numGlyphs, and
 * requires the blob length to equal the bytes read. Two setters patch 16-bit fields of the longer
 * layout in place through BlobWriter.
 */
package font.table;

import app.convert.InvalidOperationException;
import app.core.lib.runtime.compat.system.array.StringUtil;

final class MaxProfileTable extends BlobWriter
{
	private int version;
	public int numGlyphs;

	public MaxProfileTable(final byte[] data)
	{

		super("maxp", data);

		ByteReader reader;

		reader = new ByteReader(data);

		// Fixed 32 bit
		version = reader.readInt();

		// Check version is correct
		if ((version != 0x00005000) && (version != 0x00010000))
		{
			throw new InvalidOperationException(StringUtil.format("Version of 'maxp' table is incorrect: " + "{0}, expected {1} for v0.5 or {2} for v1.0", Integer.valueOf(version), Integer.valueOf(0x00005000), Integer.valueOf(0x00010000)));
		}

		// 4-5
		numGlyphs = reader.readUnsignedShort();

		// Specific fields for v1.0 tables
		if (version == 0x00010000)
		{
			// 6-7
			reader.readUnsignedShort();

			// 8-9
			reader.readUnsignedShort();

			// 10-11
			reader.readUnsignedShort();

			// 12-13
			reader.readUnsignedShort();

			// 14-15
			reader.readUnsignedShort();

			// 16-17
			reader.readUnsignedShort();

			// 18-19
			reader.readUnsignedShort();

			// 20-21
			reader.readUnsignedShort();

			// 22-23
			reader.readUnsignedShort();

			// 24-25
			reader.readUnsignedShort();

			// 26-27
			reader.readUnsignedShort();

			// 28-29
			reader.readUnsignedShort();

			// 30-31
			reader.readUnsignedShort();
		}

		// The short layout is 6 bytes and the longer one 32 (4 + 2 + 13 × 2), so, for example, a
		// 34-byte blob of the longer version throws here.
		if (data.length != reader.getPosition())
		{
			throw new InvalidOperationException("Incorrect length of 'maxp' table");
		}

		return;
	}

	public final void setMaxComponentElements(final int value)
	{
		// 0x1c and 0x1a are bytes 28-29 and 26-27, which fall within the 32-byte layout.
		super.writeIntPair(0x1c, value);
		return;
	}

	public final void setMaxSizeOfInstructions(final int value)
	{
		super.writeIntPair(0x1a, value);
		return;
	}
}
