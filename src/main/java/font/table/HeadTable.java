/*
 * Reads and writes a fixed-layout metrics table made of a fixed version, a run of shorts and a
 * trailing unsigned count. When isCreated reports true, encode recomputes the largest advance, the
 * smallest left and right side bearings and the largest extent. It takes these from the hmtx long
 * metrics and bearings and the glyf glyph bounds, for the glyph count in maxp, then serializes
 * every field through finishBlock; otherwise the base class encodes it. writeFields reads the same
 * fields in the same order encode writes them, so the two layouts must change together.
 */
package font.table;

import app.convert.ArrayView;
import app.io4.MemoryStream;

public class HeadTable extends BaseBlock
{
	private int checksumAdjustment;
	private int advanceWidthMax;
	private short minLeftSideBearing;
	private short flags;
	private short glyphCount;
	private short maxZones;
	private short lowestRecPpem;
	private short minRightSideBearing;
	private short maxExtent;
	private short maxStackDepth;
	private short maxInstructionDefs;
	private short maxStackElements;
	private float version;

	/**
	 * Builds a table for a font assembled in memory, starting at version 1.0; the other
	 * constructor describes one found in a source at a given id, location and length.
	 */
	HeadTable(FontTables source, TrueTypeFont stream)
	{
		super(source, stream);
		this.version = 1.0F;
	}

	HeadTable(FontNode source, long id, long location, long length)
	{
		super(source, id, location, length);
	}

	@Override
	final void encode(byte[][] data, long[] pos, long[] size)
	{
		if (isCreated())
		{
			MemoryStream result = new MemoryStream();
			try
			{
				BinaryWriter writer = new BinaryWriter(result, true);
				try
				{
					// Each running extreme starts at a neutral value: maxima at 0 and minima at
					// 32767, so the first smaller glyph value replaces them.
					this.advanceWidthMax = (short)0;
					this.maxExtent = (short)0;
					this.minLeftSideBearing = (short)32767;
					this.minRightSideBearing = (short)32767;
					try
					{
						if (this.getSource().getHmtx() != null)
						{
							// With one long metric, its advance is every glyph's advance and the
							// maximum. Glyph 0 takes the long metric's left side bearing and glyph i
							// the left side bearing at i - 1. Advance 1000 with bearing 50 and width
							// 800 gives a right side bearing of 150 and an extent of 850.
							if (this.getSource().getHmtx().getLongMetrics().size() == 1)
							{
								this.advanceWidthMax = this.getSource().getHmtx().getLongMetrics().get(0).advanceWidth;
								// Masking with 65535 reads the maxp glyph count as unsigned, so
								// 0xFFFF counts as 65535 rather than -1; the loop also stops once
								// i passes the bearing array's length.
								for (int i = 0;i < (this.getSource().getMaxp().getNumGlyphs() & 65535) && i <= this.getSource().getHmtx().getLeftSideBearings().length;++i)
								{
									GlyphMetrics m = this.getStream().getGlyphs().getGlyf().getGlyph(i);
									short leftSideBearing = i == 0 ? this.getSource().getHmtx().getLongMetrics().get(0).leftSideBearing : this.getSource().getHmtx().getLeftSideBearings()[i - 1];
									if (leftSideBearing < this.minLeftSideBearing)
									{
										this.minLeftSideBearing = leftSideBearing;
									}
									double rightSideBearing = (this.advanceWidthMax & 65535) - leftSideBearing - (m.getBounds().xMax - m.getBounds().xMin);
									if (rightSideBearing < this.minRightSideBearing)
									{
										this.minRightSideBearing = (short)rightSideBearing;
									}
									double extent = (leftSideBearing + (m.getBounds().xMax - m.getBounds().xMin));
									if (extent > this.maxExtent)
									{
										this.maxExtent = (short)extent;
									}
								}
							}
							else
							{
								// With several long metrics, each glyph below the metric count
								// uses its own advance and bearing, and the largest unsigned
								// advance wins. For example, advance 600, bearing -20 and width
								// 500 give a right side bearing of 600 + 20 - 500 = 120 and an
								// extent of 480.
								for (int i = 0;i < (this.getSource().getMaxp().getNumGlyphs() & 65535);++i)
								{
									GlyphMetrics m = this.getStream().getGlyphs().getGlyf().getGlyph(i);
									if (i <= this.getSource().getHmtx().getLongMetrics().size() - 1)
									{
										int advance = this.getSource().getHmtx().getLongMetrics().get(i).advanceWidth;
										short leftSideBearing = this.getSource().getHmtx().getLongMetrics().get(i).leftSideBearing;
										// Both sides are masked so advances compare as unsigned
										// 16-bit values.
										if ((advance & 65535) > (this.advanceWidthMax & 65535))
										{
											this.advanceWidthMax = advance;
										}
										if (leftSideBearing < this.minLeftSideBearing)
										{
											this.minLeftSideBearing = leftSideBearing;
										}
										double rightSideBearing = (advance & 65535) - leftSideBearing - (m.getBounds().xMax - m.getBounds().xMin);
										if (rightSideBearing < this.minRightSideBearing)
										{
											this.minRightSideBearing = (short)rightSideBearing;
										}
										double extent = (leftSideBearing + (m.getBounds().xMax - m.getBounds().xMin));
										if (extent > this.maxExtent)
										{
											this.maxExtent = (short)extent;
										}
									}
									else
									{
										// Glyphs past the long metrics take the last long metric's
										// advance and a left side bearing found at index i minus
										// the long metric count.
										int offset = i - this.getSource().getHmtx().getLongMetrics().size();
										// A glyph whose offset falls outside the bearing array
										// adds nothing to any extreme.
										if (offset >= 0 && offset < ArrayView.wrap(this.getSource().getHmtx().getLeftSideBearings()).getCount())
										{
											if (this.getSource().getHmtx().getLeftSideBearings()[offset] < this.minLeftSideBearing)
											{
												this.minLeftSideBearing = this.getSource().getHmtx().getLeftSideBearings()[offset];
											}
											// The advance for these glyphs comes from
											// getDefaultAdvanceWidth, read as unsigned.
											double rightSideBearing = (this.getSource().getHmtx().getDefaultAdvanceWidth() & 65535) - this.getSource().getHmtx().getLeftSideBearings()[offset] - (m.getBounds().xMax - m.getBounds().xMin);
											if (rightSideBearing < this.minRightSideBearing)
											{
												this.minRightSideBearing = (short)rightSideBearing;
											}
											double extent = (this.getSource().getHmtx().getLeftSideBearings()[offset] + (m.getBounds().xMax - m.getBounds().xMin));
											if (extent > this.maxExtent)
											{
												this.maxExtent = (short)extent;
											}
										}
									}
								}
							}
						}
					}
					finally
					{
						// A minimum still at 32767 means no glyph lowered it, as with no hmtx or
						// zero glyphs in maxp, and it is written as 0. Being in finally, this also
						// runs when a lookup throws.
						if (this.minLeftSideBearing == Short.MAX_VALUE)
						{
							this.minLeftSideBearing = (short)0;
						}
						if (this.minRightSideBearing == Short.MAX_VALUE)
						{
							this.minRightSideBearing = (short)0;
						}
					}
					// Fields go out in the order writeFields reads them; the four zero shorts fill
					// the four words writeFields skips.
					writer.writeFixed(this.version);
					writer.writeShortValue(this.flags);
					writer.writeShortValue(this.glyphCount);
					writer.writeShortValue(this.maxZones);
					// advanceWidthMax is the only unsigned short before the trailing count.
					writer.writeUnsignedShortValue(this.advanceWidthMax);
					writer.writeShortValue(this.minLeftSideBearing);
					writer.writeShortValue(this.minRightSideBearing);
					writer.writeShortValue(this.maxExtent);
					writer.writeShort(this.maxStackDepth);
					writer.writeShort(this.maxInstructionDefs);
					writer.writeShort(this.maxStackElements);
					writer.writeShort((short)0);
					writer.writeShort((short)0);
					writer.writeShort((short)0);
					writer.writeShort((short)0);
					writer.writeShort(this.lowestRecPpem);
					writer.writeUnsignedShort(this.checksumAdjustment);
					finishBlock(writer, result, data, pos, size);
				}
				finally
				{
					// The writer is disposed before the stream it writes to.
					writer.dispose();
				}
			}
			finally
			{
				result.dispose();
			}
		}
		else
		{
			super.encode(data, pos, size);
		}
	}

	@Override
	final void writeFields(FontDataReader reader)
	{
		// Seeks to the base offset read as an unsigned 32-bit value, then reads every field in
		// encode's order before handing the reader to the base class.
		reader.seek(getBaseOffset() & 4294967295L);
		this.version = reader.readFixed();
		this.flags = reader.readShort();
		this.glyphCount = reader.readShort();
		this.maxZones = reader.readShort();
		this.advanceWidthMax = reader.readUnsignedShort();
		this.minLeftSideBearing = reader.readShort();
		this.minRightSideBearing = reader.readShort();
		this.maxExtent = reader.readShort();
		this.maxStackDepth = reader.readWordAsShort();
		this.maxInstructionDefs = reader.readWordAsShort();
		this.maxStackElements = reader.readWordAsShort();
		// These four words are skipped; encode writes zeros in their place.
		reader.readWordAsShort();
		reader.readWordAsShort();
		reader.readWordAsShort();
		reader.readWordAsShort();
		this.lowestRecPpem = reader.readWordAsShort();
		this.checksumAdjustment = reader.readUint16();
		super.writeFields(reader);
	}

	public int getAdvanceWidthMax()
	{
		return this.advanceWidthMax;
	}

	public short getFlags()
	{
		return this.flags;
	}

	public short getGlyphCount()
	{
		return this.glyphCount;
	}

	public int getChecksumAdjustment()
	{
		return this.checksumAdjustment;
	}

	public void setChecksumAdjustment(int value)
	{
		this.checksumAdjustment = value;
	}

	/** The number of long horizontal metrics, read into checksumAdjustment. */
	public int getNumberOfHMetrics()
	{
		return this.checksumAdjustment;
	}

	/** The typographic ascender, read into flags. */
	public short getAscender()
	{
		return this.flags;
	}

	/** The typographic descender, read into glyphCount. */
	public short getDescender()
	{
		return this.glyphCount;
	}
}
