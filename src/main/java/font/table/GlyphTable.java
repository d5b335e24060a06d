/*
 * Reads and writes TrueType glyph outlines. getGlyph builds a reader over either one glyph's bytes
 * or the concatenated encoded glyphs. It hands that reader to parseGlyph, which decodes simple
 * outlines, recurses into composite components and fills a GlyphMetrics with metrics from hmtx and
 * hhea. encodeGlyph turns a GlyphMetrics back into bytes, appends them to glyphData and records
 * their position under a key built from the glyph's program and index. encode then concatenates
 * glyphData in that order, and composites find their members through the key map, so members must
 * be encoded before the composite that names them.
 */
package font.table;

import app.collections4.HashDictionary;
import app.collections4.ObjectList;
import app.convert.ArrayView;
import app.convert.MathUtils;
import app.convert.ObjectHelper;
import app.core.lib.runtime.compat.system.array.StringUtil;
import app.io4.EndOfStreamException;
import app.io4.MemoryStream;
import app.io4.SeekableStream;
import app.value.TypedValue;
import app.value.ValueConverter;

/**
 * The 'glyf' table contains all points for all of the glyphs in a particular font.<p/>
 * Glyphs are parsed on demand at the offsets given by the loca table.
 */
public class GlyphTable extends BaseBlock
{
	GlyphTable(FontTables parent, TrueTypeFont source)
	{
		super(parent, source);
	}

	GlyphTable(FontNode parent, long offset, long length, long baseOffset)
	{
		super(parent, offset, length, baseOffset);
	}

	/**
	 * Encoded glyph bytes in the order encodeGlyph produced them; a glyph's position here is the
	 * index written into composites and returned by glyphIndex.
	 */
	private ObjectList<byte[]> glyphData = new ObjectList<byte[]>();
	/**
	 * Maps glyphKey values to positions in glyphData, so a glyph with the same key is stored only
	 * once.
	 */
	private HashDictionary<String, Integer> keyToIndex = new HashDictionary<String, Integer>();

	/**
	 * Points of one contour in drawing order, each stored as a delta from the previous point
	 * written.
	 */
	private static final class PointContour extends ObjectList<GlyphPoint>
	{

	}

	/**
	 * One outline point as built by addPoint: x and y are deltas from the previous point, and
	 * flags bit 0x01 marks an on-curve point.
	 */
	static final class GlyphPoint extends TypedValue<GlyphPoint>
	{
		public GlyphPoint()
		{
		}

		public int x;
		public int y;
		public byte flags;

		private void copyInto(GlyphPoint dest)
		{
			dest.flags = flags;
			dest.x = x;
			dest.y = y;
		}

		@Override
		public final Object clone()
		{
			return copy();
		}

		/**
		 * Value equality over flags, x and y; null and objects of other types compare unequal.
		 */
		@Override
		public final boolean equals(Object other)
		{
			if (ObjectHelper.isSameRef(null, other))
			{
				return false;
			}
			if (ObjectHelper.isSameRef(this, other))
			{
				return true;
			}

			if (!(other instanceof GlyphPoint))
				return false;
			GlyphPoint rhs = (GlyphPoint) other;

			GlyphPoint lhs = this;
			return (rhs.flags == lhs.flags)
					&& (rhs.x == lhs.x)
					&& (rhs.y == lhs.y);
		}

		@Override
		public final Object cloneValue()
		{
			return copy();
		}

		public final GlyphPoint copy()
		{
			GlyphPoint copy = new GlyphPoint();
			copyInto(copy);
			return copy;
		}
	}

	/**
	 * Adds a point stored relative to the previous one and remembers its absolute position.
	 */
	private static void addPoint(final PointContour contour, final int x, final int y, final byte flags,
								 int [] lastX, final int [] lastY)
	{
		// The point keeps only the offset from the last absolute position; e.g. previous (10, 20)
		// and new (15, 18) store (5, -2), and the one-element arrays then carry 15 and 18 back to
		// the caller.
		GlyphPoint temp = new GlyphPoint();
		temp.flags |= flags;
		temp.x = x - lastX[0];
		temp.y = y - lastY[0];
		contour.add(temp.copy());
		lastX[0] = x;
		lastY[0] = y;
	}

	/**
	 * Decodes glyph index from s and leaves the result in metrics[0], which is a GlyphSetMerger
	 * for composites and a plain GlyphMetrics otherwise. nested is one counter shared by the whole
	 * recursion through composite components.
	 */
	private void parseGlyph(FontDataReader s, int index, GlyphMetrics [] metrics, int [] nested)
	{
		long start = 0;
		long end = 0;
		// A CachedGlyphSource reader holds only this glyph, so its whole length is the range;
		// otherwise the loca offsets of index and index + 1 bound the glyph, and equal offsets
		// mean an empty glyph.
		if (getStream() instanceof CachedGlyphSource)
		{
			start = 0;
			end = s.getLength();
		}
		else
		{
			start = getSource().getLoca().getOffsets().get(index);
			end = getSource().getLoca().getOffsets().get(index + 1);
		}

		BoundingBox bounds = new BoundingBox();
		double advancedWith = 0;
		double leftBearing = 0;
		double verticalBearing = 0;
		// With one metric, every glyph uses the advance of entry 0; glyph 0 takes its bearing and
		// glyph i takes leftSideBearings[i - 1]. An index inside the metrics uses its own
		// entry. Indices beyond it use the default advance and leftSideBearings[index - count];
		// e.g. count 100, index 105 uses entry 5.
		if (getSource().getHmtx() != null)
		{
			if (getSource().getHmtx().getHorizontalMetrics().getCount() == 1)
			{
				advancedWith = getSource().getHmtx().getHorizontalMetrics().getItem(0).advanceWidth & 0xFFFF;
				if (index == 0)
				{
					leftBearing = getSource().getHmtx().getHorizontalMetrics().getItem(0).leftSideBearing;
				}
				else
				{
					// With 5 stored bearings, index 5 reads entry 4 and index 6 falls back to 0.
					leftBearing = (getSource().getHmtx().getLeftSideBearings().length < index) ? 0 : getSource().getHmtx().getLeftSideBearings()[index - 1];
				}
			}
			else if (index <= getSource().getHmtx().getHorizontalMetrics().getCount() - 1)
			{
				advancedWith = getSource().getHmtx().getHorizontalMetrics().getItem(index).advanceWidth & 0xFFFF;
				leftBearing = getSource().getHmtx().getHorizontalMetrics().getItem(index).leftSideBearing;
			}
			else if (index < ValueConverter.toInt(getSource().getMaxp().getNumGlyphs(), 8))
			{
				advancedWith = ValueConverter.toDouble(getSource().getHmtx().getDefaultAdvanceWidth(), 8);
				int cur = index - getSource().getHmtx().getHorizontalMetrics().getCount();
				if (cur < 0 || cur >= getSource().getHmtx().getLeftSideBearings().length)
				{
					leftBearing = 0;
				}
				else
				{
					leftBearing = getSource().getHmtx().getLeftSideBearings()[cur];
				}
			}
			else if (getSource().getHhea() == null)
			{
				advancedWith = 0;
				leftBearing = 0;
			}
			else
			{
				advancedWith = getSource().getHhea().getAdvanceWidthMax() & 0xFFFF;
				int cur = index - getSource().getHmtx().getHorizontalMetrics().getCount();
				if (cur < 0 || cur >= ArrayView.wrap(getSource().getHmtx().getLeftSideBearings()).getLength())
				{
					leftBearing = 0;
				}
				else
				{
					leftBearing = getSource().getHmtx().getLeftSideBearings()[cur];
				}
			}
		}

		// Both offsets are masked to unsigned 32-bit before subtracting; any nonzero distance
		// means the glyph has outline data.
		if (MathUtils.abs(((end & 0xFFFFFFFFL) - (start & 0xFFFFFFFFL))) > 0)
		{
			// The seek is relative to glyphOffset, which is 0 for a table built by encodeGlyph and
			// the table's base offset otherwise.
			s.seek((glyphOffset() & 0xFFFFFFFFL) + (start & 0xFFFFFFFFL));
			short contourCount = s.readInt16();
			short xMin = s.readFWord();
			short yMin = s.readFWord();
			short xMax = s.readFWord();
			short yMax = s.readFWord();
			bounds = new BoundingBox();
			bounds.xMin = xMin;
			bounds.yMin = yMin;
			bounds.xMax = xMax;
			bounds.yMax = yMax;
			// yMin is kept and later stored through setLeftBearing.
			verticalBearing = yMin;
			if (contourCount < 0)
			{
				// composite glyph
				GlyphSetMerger gfo = new GlyphSetMerger();
				metrics[0] = gfo;

				// Counts composites across the whole recursion; at 50 the component loop breaks
				// and the glyph gets units-per-em 1, which encodeGlyph writes as an empty entry.
				nested[0]++;
				int flags = 0;
				do
				{
					flags = s.readUInt16();
					int glyphIndex = s.readUInt16() & 0xffff;
					AffineMatrix2 m = new AffineMatrix2();
					flags &= 0xFFFF;
					short arg1, arg2;
					// Flag 0x0001 selects signed 16-bit arguments, otherwise signed 8-bit.
					if ((flags & 0x0001) != 0)
					{
						arg1 = s.readInt16();
						arg2 = s.readInt16();
					}
					else
					{
						arg1 = s.readInt8();
						arg2 = s.readInt8();
					}
					// 0x0008 reads one uniform scale, 0x0040 separate x and y scales, 0x0080 a 2x2
					// matrix read as scaleX, shearY, shearX, scaleY.
					if ((flags & 0x0008) != 0)
					{
						m.setScaleX(s.readF2Dot14());
						m.setScaleY(m.getScaleX());
					}
					else if ((flags & 0x0040) != 0)
					{
						m.setScaleX(s.readF2Dot14());
						m.setScaleY(s.readF2Dot14());
					}
					else if ((flags & 0x0080) != 0)
					{
						m.setScaleX(s.readF2Dot14());
						m.setShearY(s.readF2Dot14());
						m.setShearX(s.readF2Dot14());
						m.setScaleY(s.readF2Dot14());
					}

					// The x offset scale is the larger of |scaleX| and |shearY|, the y scale the
					// larger of |shearX| and |scaleY|, each doubled when its compared magnitudes
					// are equal. E.g. a 2x2 of 1, 0, 0, 1 gives 1 for both, neither doubles, and
					// flag 0x0002 then makes the translation exactly (arg1, arg2).
					m.setTranslateX(MathUtils.maxDouble(MathUtils.abs(m.getScaleX()), MathUtils.abs(m.getShearY())));
					m.setTranslateY(MathUtils.maxDouble(MathUtils.abs(m.getShearX()), MathUtils.abs(m.getScaleY())));

					if (MathUtils.abs(MathUtils.abs(m.getScaleX()) - MathUtils.abs(m.getShearX())) <= 0)
					{
						m.setTranslateX(m.getTranslateX() * 2.0);
					}
					if (MathUtils.abs(MathUtils.abs(m.getShearX()) - MathUtils.abs(m.getScaleY())) <= 0)
					{
						m.setTranslateY(m.getTranslateY() * 2.0);
					}

					GlyphMetrics gm = null;
					// Without 0x0002 the arguments are not used as an offset and the translation
					// stays zero.
					if ((flags & 0x0002) != 0)
					{
						m.setTranslateX(m.getTranslateX() * arg1);
						m.setTranslateY(m.getTranslateY() * arg2);
					}
					else
					{
						m.setTranslateX(0);
						m.setTranslateY(0);
					}
					// Position just after this component's record; the recursive parse below may
					// move s, so it is restored before the next record is read.
					long ofs = s.getPosition();
					// stop reading components once the nesting limit is reached
					if (nested[0] >= 50)
					{
						break;
					}
					// A component that names its own glyph is skipped, which prevents direct
					// self-recursion.
					if (index != (glyphIndex & 0xffff))
					{
						if (getStream() instanceof CachedGlyphSource)
						{
							FontSource xSource = ((CachedGlyphSource) getStream()).getGlyphSource(glyphIndex & 0xffff);
							if (xSource != null)
							{
								FontDataReader reader = new FontDataReader(xSource);
								GlyphMetrics[] tempMetrics = {null};
								parseGlyph(reader, glyphIndex & 0xffff, tempMetrics, nested);
								gm = tempMetrics[0];
							}
						}
						else
						{
							GlyphMetrics[] tempMetrics = {null};
							parseGlyph(s, glyphIndex & 0xffff, tempMetrics, nested);
							gm = tempMetrics[0];
						}

						if (gm != null)
						{
							// Only components that parsed to a result are kept, each paired with
							// its matrix.
							gfo.getMembers().add(new ShapePair(gm, m));
						}
					}
					s.seek(ofs);
				} while ((flags & 0x0020) != 0);

				// Tests the flags of the last component record read.
				if ((flags & 0x0100) != 0)
				{
					int instructionLength = s.readUInt16() & 0xFFFF;
					byte[] instructions = new byte[instructionLength];
					for (int i = 0; i < instructionLength; i++)
						instructions[i] = s.readByte();

					((GlyphOutline) gfo.getFont()).instructions = instructions;

					try
					{
						// Only for fonts flagged special: the prep program runs first, then the
						// glyph's own program with the four state slots pointing at this outline.
						if (getStream().getMetrics().isSpecialFont())
						{
							RawDataTable prep = getSource().getPrep();
							prep.ensureLoaded();
							byte[] instructions_prep = prep.data;
							FontNode prgm = getSource().getPrep().getStream();
							CharStringInterpreter2 runner = new CharStringInterpreter2(instructions_prep, prgm);
							runner.execute();
							InterpreterState state = runner.state;
							state.opA = state.opB = state.opC = state.opD = new NodePair((GlyphOutline) gfo.getFont());
							runner = new CharStringInterpreter2(gfo, getStream(), state);
							runner.execute();
						}
					}
					catch (RuntimeException ex)
					{
						// Error mode 1 logs the failure and keeps the parsed glyph; any other mode
						// rethrows.
						if (LoadOptions.getInstance().getErrorMode() == 1)
						{
							ConfigRegistry.getInstance().getPrimary().getState().logException(ex);
						}
						else
						{
							throw ex;
						}
					}
				}

				// Composite data carries no raw bytes, and encodeGlyph never copies raw bytes for
				// a GlyphSetMerger.
				gfo.setData(new GlyphMetrics.GlyphData(getStream(),
						new IntValue(index), null));
				if (nested[0] >= 50)
				{
					metrics[0].setUnitsPerEm(1);
				}
			}
			else
			{
				// simple glyph
				metrics[0] = new GlyphMetrics();
				final GlyphMetrics currentGlyph = metrics[0];

				if (contourCount != 0)
				{
					GlyphOutline gfo = GlyphOutline.create();
					currentGlyph.setFont(gfo);

					// version holds the contour count.
					gfo.version = contourCount;

					gfo.contourEnds = new int[contourCount];
					for (int i = 0; i < contourCount; i++)
						gfo.contourEnds[i] = s.readUInt16();

					int instLength = s.readUInt16() & 0xFFFF;
					byte[] insn = new byte[instLength];
					for (int i = 0; i < instLength; i++)
						insn[i] = s.readByte();
					gfo.instructions = insn;

					// The point count is the largest contour end plus one; e.g. ends 3 and 6 give
					// 7 points.
					int nPoints = 0;
					for (int j : gfo.contourEnds)
						if (nPoints < (j & 0xffff))
							nPoints = j & 0xffff;
					nPoints++;
					gfo.pointCount = nPoints;

					gfo.onCurve = new boolean[gfo.pointCount];
					gfo.endFlags = new boolean[gfo.pointCount];

					gfo.flags = new byte[gfo.pointCount];
					for (int i = 0; i < gfo.pointCount; i++)
					{
						byte tempFlag = gfo.flags[i] = s.readByte();
						// repeat flag: the next byte says how often this flag repeats
						if ((gfo.flags[i] & 0xFF & 0x08) != 0)
						{
							int xsize = s.readByte() & 0xff;
							// Repeats stop at the last point even when the count asks for more.
							for (int j = 0; j < xsize && i + 1 < gfo.pointCount; j++)
								gfo.flags[++i] = tempFlag;
						}
					}
					short[] xs = new short[gfo.pointCount];
					gfo.xs = new double[gfo.pointCount];
					for (int i = 0; i < gfo.pointCount; i++)
					{
						// 0x02 marks a one-byte x delta whose sign comes from 0x10 (set positive,
						// clear negative). Without 0x02, a set 0x10 repeats the previous x and a
						// clear 0x10 reads a signed 16-bit delta.
						if ((gfo.flags[i] & 0xFF & 0x02) != 0)
						{
							if ((gfo.flags[i] & 0xFF & 0x10) != 0)
							{
								xs[i] = (short) (s.readByte() & 0xff);
							}
							else
							{
								xs[i] = (short) -(s.readByte() & 0xff);
							}
						}
						else
						{
							if ((gfo.flags[i] & 0xFF & 0x10) != 0)
							{
								xs[i] = 0;
							}
							else
							{
								xs[i] = s.readInt16();
							}
						}
						// Deltas are summed into absolute positions; e.g. deltas 10 and -3 give 10
						// and 7.
						if (i == 0)
						{
							gfo.xs[i] = xs[i];
						}
						else
						{
							gfo.xs[i] = xs[i] + gfo.xs[i - 1];
						}
					}

					short[] ys = new short[gfo.pointCount];
					gfo.ys = new double[gfo.pointCount];
					for (int i = 0; i < gfo.pointCount; i++)
					{
						// Same scheme for y, using bits 0x04 and 0x20.
						if ((gfo.flags[i] & 0xFF & 0x04) != 0)
						{
							if ((gfo.flags[i] & 0xFF & 0x20) != 0)
							{
								ys[i] = (short) (s.readByte() & 0xff);
							}
							else
							{
								ys[i] = (short) -(s.readByte() & 0xff);
							}
						}
						else
						{
							if ((gfo.flags[i] & 0xFF & 0x20) != 0)
							{
								ys[i] = 0;
							}
							else
							{
								ys[i] = s.readInt16();
							}
						}
						if (i == 0)
						{
							gfo.ys[i] = ys[i];
						}
						else
						{
							gfo.ys[i] = ys[i] + gfo.ys[i - 1];
						}
					}

					long m = s.getPosition();
					// keep the raw bytes of the glyph
					s.seek((glyphOffset() & 0xffffffffL) + (start & 0xFFFFFFFFL));
					// Bytes from the glyph header up to the end of the y coordinates; encodeGlyph
					// copies them unchanged when the font source matches.
					byte[] scratch = s.readBytes((int) ((m & 0xffffffffL) - ((glyphOffset() & 0xffffffffL) + (start & 0xFFFFFFFFL))));
					currentGlyph.setData(new GlyphMetrics.GlyphData(getStream(),
							new IntValue(index), scratch));
				}
				else
				{
					// Zero contours give an empty outline and no raw data is set.
					currentGlyph.setFont(GlyphOutline.createEmpty());
				}
			}
		}
		else
		{
			// empty glyph
			metrics[0] = new GlyphMetrics();
			metrics[0].setData(new GlyphMetrics.GlyphData(getStream(),
					new IntValue(index), new byte[0]));

			GlyphOutline g = GlyphOutline.createEmpty();

			metrics[0].setFont(g);
			verticalBearing = 0;
		}

		// Runs for every path; with no outline data the bounds stay a fresh BoundingBox and the
		// value stored through setLeftBearing is 0.
		metrics[0].setMinX(leftBearing);
		metrics[0].setMaxY(0);
		metrics[0].setAdvanceWidth(advancedWith);
		metrics[0].setLeftBearing(verticalBearing);
		metrics[0].setBounds(bounds);
	}

	/**
	 * True only when both owners share name and path, both data streams can read and seek and have
	 * equal length, and the metrics agree on full name and type. Streams opened here are closed
	 * before returning.
	 */
	private static boolean sameFontSource(FontNode a, FontNode b)
	{
		if (a != null && b != null)
		{
			SeekableStream st1 = null, st2 = null;
			try
			{
				if (a.getOwner() == null || b.getOwner() == null) return false;
				if (!ObjectHelper.equalsNullSafe(a.getOwner().getName(), b.getOwner().getName())) return false;
				if (!ObjectHelper.equalsNullSafe(a.getOwner().getPath(), b.getOwner().getPath())) return false;
				if (a.getOwner().getDataSource() instanceof FilePathSource)
				{
					st1 = ((FilePathSource) a.getOwner().getDataSource()).getFileData();
				}
				else
				{
					st1 = a.getOwner().getDataSource().openFontData();
				}
				if (b.getOwner().getDataSource() instanceof FilePathSource)
				{
					st2 = ((FilePathSource) b.getOwner().getDataSource()).getFileData();
				}
				else
				{
					st2 = b.getOwner().getDataSource().openFontData();
				}
				if (st1.canRead() && st2.canRead() && st1.canSeek() && st2.canSeek())
				{
					if (st1.getLength() != st2.getLength()) return false;
					if (!ObjectHelper.equalsNullSafe(a.getMetrics().getFullName(), b.getMetrics().getFullName())) return false;
					int typA = a.getMetrics().getType();
					int typB = b.getMetrics().getType();
					return typA == typB;
				}
				return false;
			}
			finally
			{
				if (st1 != null) st1.close();
				if (st2 != null) st2.close();
			}
		}
		return false;
	}

	/**
	 * Whether a glyph with g's key was already encoded; glyphs with default data have no key and
	 * count as not encoded.
	 */
	final boolean hasGlyphKey(GlyphMetrics g)
	{
		if (g.getData() != GlyphMetrics.GlyphData.DEFAULT)
		{
			String key = glyphKey(g);
			return keyToIndex.containsKey(key);
		}
		else
		{
			return false;
		}
	}

	/**
	 * The key joins the program's hash code and the glyph index with a dash, e.g. hash 42 and
	 * index 7 give "42-7"; default data yields null.
	 */
	private static String glyphKey(GlyphMetrics g)
	{
		if (g.getData() != GlyphMetrics.GlyphData.DEFAULT)
		{
			int a = g.getData().getProgram().hashCode();
			int b = ((IntValue) g.getData().getEncoding()).getValue();
			return StringUtil.format("{0}-{1}", a, b);
		}
		else
		{
			return null;
		}
	}

	/**
	 * Concatenates the encoded glyphs into one byte source, in glyphData order.
	 */
	private FontSource buildGlyphBuffer()
	{
		byte[] buffer = null;
		{
			MemoryStream stream = new MemoryStream();
			try
			{
				{
					BinaryWriter writer = new BinaryWriter(stream, true);
					try
					{
						for (byte[] entry : glyphData)
						{
							writer.write(entry);
						}
					}
					finally
					{
						writer.dispose();
					}
				}
				buffer = stream.getBuffer();
			}
			finally
			{
				stream.dispose();
			}
		}
		return new ByteArrayFontSource(buffer);
	}

	/**
	 * A table read from a font takes the single glyph's source from the stream; a built table
	 * reads from the concatenated encoded glyphs, where glyphOffset is 0.
	 */
	private GlyphMetrics loadGlyph(int index)
	{
		GlyphMetrics g;
		FontSource source;

		if (!isCreated())
		{
			source = getStream().getGlyphSource(index);
		}
		else
		{
			source = buildGlyphBuffer();
		}

		FontDataReader s = new FontDataReader(source);
		try
		{
			GlyphMetrics[] temp = {null};
			int[] nesting = {0};
			parseGlyph(s, index, temp, nesting);
			g = temp[0];
			// setGlyphIndex receives the head table's units-per-em.
			g.setGlyphIndex((int) getSource().getHead().getUnitsPerEm());
		}
		catch (EndOfStreamException ex)
		{
			StringUtil.format("parsing of glyph#{0} failed. exception: {1}", index, ex.toString());
			// A truncated glyph becomes an empty GlyphMetrics with units-per-em 1, which
			// encodeGlyph writes as an empty entry.
			g = new GlyphMetrics();
			g.setGlyphIndex((int) getSource().getHead().getUnitsPerEm());
			g.setUnitsPerEm(1);
		}
		finally
		{
			s.dispose();
		}
		return g;
	}

	private long glyphOffset()
	{
		return isCreated() ? 0 : getBaseOffset();
	}

	public GlyphMetrics getGlyph(int index)
	{
		return loadGlyph(index);
	}

	/**
	 * Adds each component glyph index of composite glyph index to ids once, without recursing into
	 * the components; simple and empty glyphs add nothing.
	 */
	final void collectComponents(final int index, ObservableGlyphList ids)
	{
		FontDataReader s = new FontDataReader(getStream().getGlyphSource(index));
		try
		{
			long start;
			long end;
			if (getStream() instanceof CachedGlyphSource)
			{
				start = 0;
				end = s.getLength();
			}
			else
			{
				start = getSource().getLoca().getOffsets().get(index);
				end = getSource().getLoca().getOffsets().get(index + 1);
			}

			if (MathUtils.abs(((end & 0xFFFFFFFFL) - (start & 0xFFFFFFFFL))) <= 0)
			{
				return;
			}
			s.seek((0xffffffffL & glyphOffset()) + (start & 0xFFFFFFFFL));
			short contourCount = s.readInt16();
			if (contourCount >= 0)
			{
				return;
			}

			// skip the bounding box
			s.seek(s.getPosition() + 8);
			int flags;
			do
			{
				flags = s.readUInt16();
				IntValue glyphIndex = new IntValue(s.readUInt16() & 0xffff);
				if (!ids.containsItem(glyphIndex))
				{
					ids.add(glyphIndex);
				}
				flags &= 0xFFFF;
				// After the last component nothing more is read, so its arguments are not skipped.
				if ((flags & 0x0020) == 0)
				{
					return;
				}
				// Skips the arguments and transform; e.g. flags 0x0029 (word arguments, more
				// components, uniform scale) skip 4 + 2 = 6 bytes.
				int inc = 0;

				if ((flags & 0x0001) != 0)
				{
					inc += 4;
				}
				else
				{
					inc += 2;
				}
				if ((flags & 0x0008) != 0)
				{
					inc += 2;
				}
				else if ((flags & 0x0040) != 0)
				{
					inc += 4;
				}
				if ((flags & 0x0080) != 0)
				{
					inc += 8;
				}
				s.seek(s.getPosition() + inc);
			} while ((flags & 0x0020) != 0);
		}
		finally
		{
			s.dispose();
		}
	}

	/**
	 * Tables read from a font are written by the base class; built tables write glyphData in order
	 * and hand the result to finishBlock.
	 */
	@Override
	void encode(byte[][] buffer, long[] start, long[] length)
	{
		if (!isCreated())
		{
			super.encode(buffer, start, length);
			return;
		}
		MemoryStream stream = new MemoryStream();
		try
		{
			{
				BinaryWriter writer = new BinaryWriter(stream, true);
				try
				{
					for (byte[] entry : glyphData)
					{
						writer.write(entry);
					}
					finishBlock(writer, stream, buffer, start, length);
				}
				finally
				{
					writer.dispose();
				}
			}
		}
		finally
		{
			stream.dispose();
		}
	}

	/**
	 * Appends g's bytes to glyphData and returns them in buffer[0]; segmented[0] is false only
	 * when an existing entry with the same key is reused.
	 */
	final void encodeGlyph(final GlyphMetrics g, final byte[][] buffer, boolean[] segmented)
	{
		{
			String key = glyphKey(g);
			if (key != null && keyToIndex.containsKey(key))
			{
				int index = keyToIndex.get(key);
				buffer[0] = glyphData.get(index & 0xffff);
				segmented[0] = false;
				return;
			}
		}
		// Units-per-em 1 marks a glyph whose parse stopped early; it is stored as an empty entry.
		if (g.getUnitsPerEm() == 1)
		{
			buffer[0] = new byte[0];
			glyphData.add(buffer[0]);
			segmented[0] = true;
			if (glyphKey(g) != null)
			{
				keyToIndex.set(glyphKey(g), glyphData.size() - 1);
			}
			return;
		}
		GlyphOutline go = ((g.getFont() instanceof GlyphOutline)) ? (GlyphOutline) g.getFont() : null;
		byte[] insn = null;
		boolean hasInsn = false;
		if (go != null && ((insn = go.instructions) != null) && insn.length > 0)
		{
			hasInsn = true;
		}
		GlyphSetMerger gfo = ValueConverter.as(g, GlyphSetMerger.class);
		// A non-composite glyph from an equivalent font source is copied as its raw bytes.
		if (gfo == null && getStream().getParent() != null &&
				g.getData() != GlyphMetrics.GlyphData.DEFAULT &&
				sameFontSource(getStream().getParent(), g.getData().getProgram()))
		{
			buffer[0] = g.getData().getBytes();
		}
		else if (gfo == null || gfo.getMembers().size() <= 0)
		{
			// A simple glyph, or a composite without members, is rebuilt from its path segments.
			ObjectList<PointContour> points = new ObjectList<PointContour>();

			int lastX = 0;
			int lastY = 0;

			PointContour contour = null;
			for (PathSink v : g.getTable().getSegments())
			{
				if (v instanceof MutablePoint2D)
				{
					// the next point starts a new contour
					contour = null;
				}
				else
				{
					if (contour == null)
					{
						contour = new PointContour();
						points.add(contour);
					}

					// Straight points are written on-curve with flag 1.
					MutablePoint2 pt = ValueConverter.as(v, MutablePoint2.class);
					if (pt != null)
					{
						int[] xs = {lastX};
						int[] ys = {lastY};
						addPoint(contour, (int) (pt.getX()), (int) (pt.getY()), (byte) 1, xs, ys);
						lastX = xs[0];
						lastY = ys[0];
					}
					else
					{
						MutablePoint point = ValueConverter.as(v, MutablePoint.class);
						if (point != null)
						{
							int[] xs = {lastX};
							int[] ys = {lastY};
							addPoint(contour, (int) ((point.getPosX())), (int) (point.getPosY()), (byte) 1, xs, ys);
							lastX = xs[0];
							lastY = ys[0];
						}
						else
						{
							AffineMatrix curve = ValueConverter.as(v, AffineMatrix.class);
							if (curve != null)
							{
								// written as two off-curve points followed by the on-curve end point
								int[] xs = {lastX};
								int[] ys = {lastY};
								// Off-curve points lie three quarters of the way toward the
								// segment's stored coordinates; e.g. lastX 0 and scaleX 100 give a
								// first x of 75.
								addPoint(contour, (int) (((curve.getScaleX() * 3.0 + lastX) / 4.0)), (int) (((curve.getScaleY() * 3.0 + lastY) / 4.0)), (byte) (0), xs, ys);
								addPoint(contour, (int) (((curve.getShearY() * 3.0 + curve.getShearX()) / 4.0)), (int) (((curve.getTranslateX() * 3.0 + curve.getTranslateY()) / 4.0)), (byte) (0), xs, ys);
								addPoint(contour, (int) ((curve.getShearX())), (int) ((curve.getTranslateY())), (byte) (1), xs, ys);
								lastX = xs[0];
								lastY = ys[0];
							}
						}
					}
				}
			}

			MemoryStream s = new MemoryStream();
			try
			{
				{
					BinaryWriter writer = new BinaryWriter(s);
					try
					{
						// With no contours nothing is written, which leaves an empty entry.
						if (points.size() > 0)
						{
							writer.writeInt16((short) points.size());
							writer.writeInt16((short) ((int) g.getBounds().xMin));
							writer.writeInt16((short) ((int) g.getBounds().yMin));
							writer.writeInt16((short) ((int) g.getBounds().xMax));
							writer.writeInt16((short) ((int) g.getBounds().yMax));
							// Contour ends are cumulative point counts minus one; e.g. contours of
							// 4 and 3 points write 3 and 6.
							int offset = 0;
							for (PointContour c : points)
							{
								offset += c.size();
								writer.writeUInt16(offset - 1);
							}

							if (!hasInsn)
							{
								writer.writeUInt16(0);
							}
							else
							{
								writer.writeUInt16(ValueConverter.toInt(insn.length, 9));
								for (int i = 0; i < insn.length; i++)
									writer.writeByte(insn[i]);
							}

							// Flags are written one per point with no repeats and no short-vector
							// bits, so parseGlyph reads every coordinate back as a signed 16-bit
							// delta.
							for (PointContour c : points)
							{
								for (int i = 0; i < c.size(); i++)
								{
									GlyphPoint flags = c.get(i);
									writer.writeByte(flags.copy().flags);
								}
							}

							for (PointContour c : points)
							{
								for (int i = 0; i < c.size(); i++)
								{
									int x = c.get(i).copy().x;
									writer.writeInt16((short) x);
								}
							}

							for (PointContour c : points)
							{
								for (int i = 0; i < c.size(); i++)
								{
									int y = c.get(i).copy().y;
									writer.writeInt16((short) y);
								}
							}
						}
					}
					finally
					{
						writer.dispose();
					}
				}
				s.flush();
				buffer[0] = s.toArray();
			}
			finally
			{
				s.dispose();
			}
		}
		else
		{
			MemoryStream s = new MemoryStream();
			try
			{
				{
					BinaryWriter writer = new BinaryWriter(s);
					try
					{
						// A contour count of -1 marks a composite.
						writer.writeInt16((short) -1);
						writer.writeInt16((short) ((int) g.getBounds().xMin));
						writer.writeInt16((short) ((int) g.getBounds().yMin));
						writer.writeInt16((short) ((int) g.getBounds().xMax));
						writer.writeInt16((short) ((int) g.getBounds().yMax));
						for (int i = 0; i < gfo.getMembers().size(); i++)
						{
							ShapePair gx = gfo.getMembers().get(i);
							// Every component uses word arguments, offset values and a 2x2 matrix;
							// 0x0020 links to the next component, and only the last may carry
							// 0x0100.
							int flags = 0x0001 | 0x0002 | 0x0080;
							if (i < gfo.getMembers().size() - 1)
							{
								flags |= 0x0020;
							}
							else if (hasInsn)
							{
								flags |= 0x0100;
							}

							writer.writeUInt16(flags);

							// Each member glyph must already be in keyToIndex, so members have to
							// be encoded before the composite.
							String thisGlyphKey = glyphKey(gfo.getMembers().get(i).getShape());
							writer.writeUInt16(keyToIndex.get(thisGlyphKey));

							// The matrix translation is written as the two offsets and its four
							// entries as F2Dot14.
							int arg1 = (int) gx.getMetrics().getTranslateX();
							int arg2 = (int) gx.getMetrics().getTranslateY();
							writer.writeInt16((short) (arg1));
							writer.writeInt16((short) (arg2));
							writer.writeF2Dot14(gx.getMetrics().getScaleX());
							writer.writeF2Dot14(gx.getMetrics().getShearY());
							writer.writeF2Dot14(gx.getMetrics().getShearX());
							writer.writeF2Dot14(gx.getMetrics().getScaleY());
						}
						if (hasInsn)
						{
							writer.writeUInt16(ValueConverter.toInt(insn.length, 9));
							for (int i = 0; i < insn.length; i++)
								writer.writeByte(insn[i]);
						}
					}
					finally
					{
						writer.dispose();
					}
				}
				s.flush();
				buffer[0] = s.toArray();
			}
			finally
			{
				s.dispose();
			}
		}
		// New entries are registered under their key so later identical glyphs and composites can
		// refer to them.
		glyphData.add(buffer[0]);
		segmented[0] = true;
		if (glyphKey(g) != null)
		{
			keyToIndex.set(glyphKey(g), glyphData.size() - 1);
		}
	}

	/**
	 * Position of g in glyphData; g must have been encoded first.
	 */
	final int glyphIndex(final GlyphMetrics g)
	{
		String key = glyphKey(g);
		return keyToIndex.get(key);
	}

}
