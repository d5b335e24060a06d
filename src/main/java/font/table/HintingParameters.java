/*
 * Holds a fixed-layout block: a 32-bit fixed scale followed by fourteen 16-bit fields. The
 * FontTables constructor fills in defaults for a block built from scratch. The FontNode
 * constructor wraps an existing block, which writeFields later fills from the reader. encode
 * writes the fields out only for a created block; otherwise the base class copies the stored
 * bytes.
 */
package font.table;

import app.io4.MemoryStream;

// --- Table: hinting parameters ---

public class HintingParameters extends BaseBlock
{
	private int flags;
	private float scale;
	private int precision;
	private int flagsB;
	private int minSize;
	private int maxSize;
	private int horizontalSize;
	private int verticalSize;
	private int zoneCount;
	private int tolerance;
	private int maxHeight;
	private int maxDepth;
	private int minPpem;
	private int maxPpem;
	private int iterations;

	/**
	 * flags is not set here, so it stays 0 until setFlags is called.
	 */
	HintingParameters(final FontTables font, final TrueTypeFont owner)
	{

		super(font, owner);

		scale = 1f;
		precision = 2;
		minSize = 1024;
		maxSize = 4096;
		horizontalSize = 255;
		verticalSize = 255;
		tolerance = 0x2000;
		maxHeight = 0x10;
		zoneCount = 0x1000;
		maxDepth = 255;
		minPpem = 255;
		maxPpem = 255;
		flagsB = 255;
		iterations = 30;

		return;
	}

	HintingParameters(final FontNode node, final long headOffset, final long tag, final long length)
	{
		super(node, headOffset, tag, length);
		return;
	}

	public void setFlags(final int flagsValue)
	{
		flags = flagsValue;
		return;
	}

	@Override
	final void encode(final byte[][] data, final long[] lengths, final long[] offsets)
	{

		BinaryWriter writer;

		MemoryStream stream;

		// A created block yields 4 + 14 × 2 = 32 bytes; any other block goes through the base
		// encode untouched.
		if (isCreated())
		{
			// Create memory stream to write value to
			stream = new MemoryStream();

			// The nested finally blocks dispose the writer before the stream, and both run even if
			// a write or finishBlock throws.
			try
			{
				// Create binary writer for stream
				writer = new BinaryWriter(stream, true);

				try
				{
					// We start with the fixed 32 bit scale value
					writer.writeFixed(scale);

					// Write the flags
					writer.writeUnsignedShort(flags);

					// The write order here must match the read order in writeFields exactly, or a
					// written block will not read back into the same fields.
					writer.writeUnsignedShort(maxSize);

					writer.writeUnsignedShort(minSize);

					writer.writeUnsignedShort(minPpem);

					writer.writeUnsignedShort(maxPpem);

					writer.writeUnsignedShort(precision);

					writer.writeUnsignedShort(maxHeight);

					writer.writeUnsignedShort(maxDepth);

					writer.writeUnsignedShort(horizontalSize);

					writer.writeUnsignedShort(verticalSize);

					writer.writeUnsignedShort(zoneCount);

					writer.writeUnsignedShort(tolerance);

					writer.writeUnsignedShort(flagsB);

					// Write iteration value
					writer.writeUnsignedShort(iterations);

					// Complete writing the block
					finishBlock(writer, stream, data, lengths, offsets);
				}
				finally
				{
					writer.dispose();
				}
			}
			finally
			{
				stream.dispose();
			}
		}
		else
		{
			// Simply copy to output
			super.encode(data, lengths, offsets);
		}

		return;
	}

	/**
	 * Seeks to the base offset masked to its low 32 bits, so it is used as an unsigned value. It
	 * then reads the same fields in the same order encode writes them, and finally hands the
	 * reader to the base class.
	 */
	@Override
	final void writeFields(final FontDataReader reader)
	{
		// Position the reader at the start of the record
		reader.seek(super.getBaseOffset() & 0xffffffffL);

		// We start with the fixed 32 bit scale value
		scale = reader.readFixed();

		// Read the flags
		flags = reader.readUint16();

		maxSize = reader.readUint16();

		minSize = reader.readUint16();

		minPpem = reader.readUint16();

		maxPpem = reader.readUint16();

		precision = reader.readUint16();

		maxHeight = reader.readUint16();

		maxDepth = reader.readUint16();

		horizontalSize = reader.readUint16();

		verticalSize = reader.readUint16();

		zoneCount = reader.readUint16();

		tolerance = reader.readUint16();

		flagsB = reader.readUint16();

		// Get iteration value
		iterations = reader.readUint16();

		// Use base function
		super.writeFields(reader);
		return;
	}

	public int getHorizontalSize()
	{
		return horizontalSize;
	}

	public int getVerticalSize()
	{
		return verticalSize;
	}

	public int getTolerance()
	{
		return tolerance;
	}

	public int getZoneCount()
	{
		return zoneCount;
	}

	public int getMaxDepth()
	{
		return maxDepth;
	}

	public int getMaxHeight()
	{
		return maxHeight;
	}

	public int getFlags()
	{
		return flags;
	}

	/**
	 * Setters store the value as given, with no range check.
	 */
	public void setHorizontalSize(final int horizontalSize)
	{
		this.horizontalSize = horizontalSize;
	}

	public void setVerticalSize(final int verticalSize)
	{
		this.verticalSize = verticalSize;
	}

	public void setTolerance(final int tolerance)
	{
		this.tolerance = tolerance;
	}

	public void setZoneCount(final int zoneCount)
	{
		this.zoneCount = zoneCount;
	}

	public void setMaxDepth(final int maxDepth)
	{
		this.maxDepth = maxDepth;
	}

	public void setMaxHeight(final int maxHeight)
	{
		this.maxHeight = maxHeight;
	}

	/** The glyph count, read into flags. */
	public int getNumGlyphs()
	{
		// Returns the same value as getFlags, so setFlags changes both.
		return getFlags();
	}
}
