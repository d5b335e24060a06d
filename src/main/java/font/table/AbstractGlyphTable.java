/*
 * Reads a glyph table header at the block's base offset: a fixed-point scale factor and three
 * 16-bit offsets, all relative to that base. The first two offsets are turned into absolute
 * positions to load a ScriptListTable and a LookupTable through OffsetTable. The third offset is
 * handed to the subclass through readExtra. The base-class fields are read last, and parsed is set
 * only when every step has succeeded.
 */
package font.table;

import app.value.ValueConverter;

public abstract class AbstractGlyphTable extends BaseBlock {
	private float scaleFactor;

	private ScriptListTable horizontalMetrics;

	private LookupTable verticalMetrics;

	/**
	 * Stays false when reading stops on one of the caught parse exceptions, even if some fields
	 * were already filled in.
	 */
	private boolean parsed = false;

	AbstractGlyphTable(FontNode font, long reportCount, long length,
			long origin) {
		super(font, reportCount, length, origin);
	}

	@Override
	final void writeFields(FontDataReader rd) {
		// Everything read below is relative to this base offset, so the reader must start exactly
		// there.
		rd.seek(ValueConverter.toLong(getBaseOffset(), 10));

		try {
			scaleFactor = rd.readFixed();

			int horizontalMetricsOffset = rd.readUint16();
			int verticalMetricsOffset = rd.readUint16();
			int extraOffset = rd.readUint16();

			// Both values are widened as unsigned before they are added, so an offset with its
			// high bit set stays positive. For example, base 1000 with offset 0x20 gives 1032.
			long h = ValueConverter.toLong(ValueConverter
					.toUnsignedInt(getBaseOffset(), 10)
					+ ValueConverter.toUnsignedInt(horizontalMetricsOffset, 8), 10);

			horizontalMetrics = OffsetTable.loadTable(
					new ScriptListTable(h), rd,
					ScriptListTable.class);

			long offset = ValueConverter.toLong(ValueConverter
					.toUnsignedInt(getBaseOffset(), 10)
					+ ValueConverter.toUnsignedInt(verticalMetricsOffset, 8), 10);

			verticalMetrics = OffsetTable.loadTable(
					new LookupTable(offset), rd,
					LookupTable.class);

			// Unlike the two offsets above, this one is passed on raw and is not added to the base
			// offset.
			readExtra(extraOffset, rd);

			// Runs only after the subclass data has been read, and before parsed is set.
			super.writeFields(rd);

			parsed = true;
		} catch (DuplicateGlyphException ex) {
			return;
		} catch (ParseFailure ex) {
			return;
		} catch (ParseException2 ex) {
			return;
		} catch (RuntimeException ex) {
			{
				throw ex;
			}
		}
	}

	abstract void readExtra(int offset, FontDataReader rd);
}
