/*
 * Holds the fields of the 'head' table. readFields fills them either from the font bytes or with
 * defaults for a created table, and encode serializes a created table field by field. Every getter
 * and setter calls ensureLoaded first, so the fields are filled before any value is returned or
 * replaced. A table that was loaded rather than created is written through BaseBlock.encode
 * instead.
 */
package font.table;

import a.a.a.x5.b.a.array.DateTime;
import app.io4.MemoryStream;

/**
 * The 'head' table: global font information (units per em, bounding box of all glyphs, style
 * bits, the loca offset format). A loaded table reads its fields from the font data on first use;
 * a created one starts from version 1.0 and 1000 units per em.
 */
public class HeadSource extends BaseBlock
{
	private float version;
	private float fontRevision;
	/**
	 * Filled only by readFields; encode writes 0 in its place for a created table.
	 */
	private long checkSumAdjustment;
	/**
	 * encode writes the head magic constant 0x5F0F3CF5 directly and does not read this field.
	 */
	private long magicNumber;
	private int flags;
	/**
	 * Read as an unsigned 16-bit value, so 0 to 65535; getUnitsPerEm widens it to long.
	 */
	private int unitsPerEm;
	private DateTime created;
	private DateTime modified;
	private short xMin;
	private short yMin;
	private short xMax;
	private short yMax;
	private int macStyle;
	private int lowestRecPpem;
	private short fontDirectionHint;
	private short indexToLocFormat;
	private short glyphDataFormat;

	/** Where the table starts in the written font, so checkSumAdjustment can be patched. */
	long fileOffset;

	HeadSource(FontTables source, TrueTypeFont font)
	{
		super(source, font);
	}

	HeadSource(FontNode node, long offset, long baseOffset, long length)
	{
		super(node, offset, baseOffset, length);
	}

	@Override
	final void encode(byte[][] blocks, long[] lengths, long[] checksums)
	{
		// Only a created table is serialized from its fields; any other table is handed to
		// BaseBlock.encode.
		if (isCreated())
		{
			// Runs first so the defaults that readFields sets for a created table are in the
			// fields before they are written.
			ensureLoaded();
			MemoryStream buffer = new MemoryStream();
			// The writer and the buffer are disposed in reverse order of creation, even when a
			// write throws.
			try
			{
				BinaryWriter writer = new BinaryWriter(buffer, true);
				try
				{
					// Field order of the 'head' table; checkSumAdjustment is written as 0 and
					// patched once the whole font is known.
					writer.writeFixed(this.version);
					writer.writeFixed(this.fontRevision);
					writer.writeUInt(0L);
					writer.writeUInt(0x5F0F3CF5L);
					writer.writeUnsignedShort(this.flags);
					writer.writeUnsignedShort(this.unitsPerEm);
					// Both dates go through writeDate, the counterpart of readLongDateTime in
					// readFields.
					writer.writeDate(this.created);
					writer.writeDate(this.modified);
					writer.writeShort(this.xMin);
					writer.writeShort(this.yMin);
					writer.writeShort(this.xMax);
					writer.writeShort(this.yMax);
					writer.writeUnsignedShort(this.macStyle);
					writer.writeUnsignedShort(this.lowestRecPpem);
					writer.writeShort(this.fontDirectionHint);
					writer.writeShort(this.indexToLocFormat);
					writer.writeShort(this.glyphDataFormat);
					// Hands the buffered bytes and the output arrays to finishBlock before the
					// finally blocks dispose the writer and the buffer.
					finishBlock(writer, buffer, blocks, lengths, checksums);
				}
				finally
				{
					writer.dispose();
				}
			}
			finally
			{
				buffer.dispose();
			}
		}
		else
		{
			super.encode(blocks, lengths, checksums);
		}
	}

	@Override
	final void readFields(FontDataReader reader)
	{
		// The base fields are read before this table's own fields.
		super.readFields(reader);
		if (!isCreated())
		{
			// The mask treats the offset as unsigned 32 bits; for example, a base offset of -1
			// seeks to 4294967295.
			reader.seek(getBaseOffset() & 0xFFFFFFFFL);
			// The reads follow the table's field order exactly; dropping or reordering one read
			// shifts every field after it.
			this.version = reader.readFixed();
			this.fontRevision = reader.readFixed();
			this.checkSumAdjustment = reader.readUint32();
			this.magicNumber = reader.readUint32();
			this.flags = reader.readUint16();
			this.unitsPerEm = reader.readUint16();
			this.created = reader.readLongDateTime(false);
			this.modified = reader.readLongDateTime(false);
			this.xMin = reader.readShort();
			this.yMin = reader.readShort();
			this.xMax = reader.readShort();
			this.yMax = reader.readShort();
			this.macStyle = reader.readUint16();
			this.lowestRecPpem = reader.readUint16();
			this.fontDirectionHint = reader.readShort();
			this.indexToLocFormat = reader.readShort();
			this.glyphDataFormat = reader.readShort();
		}
		else
		{
			// Both dates share a single DateTime.getNow() value. The bounding box, flags,
			// macStyle, lowestRecPpem and indexToLocFormat stay 0 until a setter changes them, so
			// a created table starts with short loca offsets.
			this.version = 1.0F;
			this.fontRevision = 1.0F;
			this.magicNumber = 0x5F0F3CF5L;
			this.unitsPerEm = 1000;
			this.created = DateTime.getNow();
			this.modified = this.created;
			this.fontDirectionHint = 2;
		}
	}

	/**
	 * Returns long although the field is an int in the range 0 to 65535.
	 */
	public long getUnitsPerEm()
	{
		ensureLoaded();
		return this.unitsPerEm;
	}

	public short getXMin()
	{
		ensureLoaded();
		return this.xMin;
	}

	public void setXMin(short value)
	{
		ensureLoaded();
		this.xMin = value;
	}

	public short getYMin()
	{
		ensureLoaded();
		return this.yMin;
	}

	public void setYMin(short value)
	{
		ensureLoaded();
		this.yMin = value;
	}

	public short getXMax()
	{
		ensureLoaded();
		return this.xMax;
	}

	public void setXMax(short value)
	{
		ensureLoaded();
		this.xMax = value;
	}

	public short getYMax()
	{
		ensureLoaded();
		return this.yMax;
	}

	public void setYMax(short value)
	{
		ensureLoaded();
		this.yMax = value;
	}

	public int getMacStyle()
	{
		ensureLoaded();
		return this.macStyle;
	}

	public void setMacStyle(int value)
	{
		ensureLoaded();
		this.macStyle = value;
	}

	public int getLowestRecPpem()
	{
		ensureLoaded();
		return this.lowestRecPpem;
	}

	public void setLowestRecPpem(int value)
	{
		ensureLoaded();
		this.lowestRecPpem = value;
	}

	public short getFontDirectionHint()
	{
		ensureLoaded();
		return this.fontDirectionHint;
	}

	public void setFontDirectionHint(short value)
	{
		ensureLoaded();
		this.fontDirectionHint = value;
	}

	/** 0: loca holds 16-bit offsets (halved), 1: 32-bit offsets. */
	public void setIndexToLocFormat(short value)
	{
		ensureLoaded();
		this.indexToLocFormat = value;
	}

	/**
	 * Does not call ensureLoaded, so it returns BaseBlock's stream without reading any fields.
	 */
	public FontNode getNode()
	{
		return getStream();
	}

	/** The loca offset format: 0 short (halved) offsets, 1 long offsets. */
	public short getFormat()
	{
		ensureLoaded();
		return this.indexToLocFormat;
	}
}
