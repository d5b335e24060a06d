/*
 * Parses a glyph class table in either of two layouts, each registered as a reader callback on the
 * base table that maps glyph numbers to class values through addEntry.
 */
package font.table;

import app.value.ValueConverter;

/**class definition table */
public class ClassDefTable4 extends FormatTable {

	ClassDefTable4(long offset, long length) {
		super(offset, length, "ClassDef");
		var table = this;
		super.setFormat1Reader(new FormatTable.Format1Reader() {
			@Override
			public final void read(FontDataReader w) {
				// Layout 1 gives a start glyph, then a count of class values for consecutive
				// glyphs: start 10 with count 3 maps glyphs 10, 11 and 12.
				int i, k = w.readUint16();
				int count = ValueConverter.toInt(w.readUint16(), 8);
				for (i = 0; i < (count - 1)+1; i++) {
					int glyph = ValueConverter.toUnsignedShort(ValueConverter.toInt(k, 8) + i, 9);
					int classValue = ValueConverter.toInt(w.readUint16(), 8);
					table.addEntry(new IntValue(ValueConverter.toInt(glyph, 8)), classValue);
				}
			}
		});
		
		super.setFormat2Reader(new FormatTable.Format2Reader() {
			@Override
			public final void read(FontDataReader w) {
				int i, j, k;
				int count = ValueConverter.toInt(w.readUint16(), 8);
				for (i = 0; i < (count - 1)+1; i++) {
					j = ValueConverter.toInt(w.readUint16(), 8);
					k = ValueConverter.toInt(w.readUint16(), 8);
					int classValue = ValueConverter.toInt(w.readUint16(), 8);
					// Both ends of a range are inclusive, so range 5..7 adds glyphs 5, 6 and 7,
					// all with the record's class.
					for (; j < (k - 1)+1+1; j++) {
						table.addEntry(new IntValue(j), classValue);
					}
				}
			}
		});
	}

	@Override
	protected final String getTableName() {
		return "ClassDef";
	}
}
