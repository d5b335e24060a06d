/*
 * Parses one chained rule record from font data into a coverage table, up to three class
 * definition tables and a list of entry list tables. The reader is first placed two bytes past the
 * record's offset. Four 16-bit counts and a list of offsets are then read. Each count sizes one of
 * the tables, and each listed offset locates an entry list relative to the record.
 */
package font.table;

import app.collections4.ObjectList;
import app.value.ValueConverter;

public class ChainedRule extends SizedSubtable
{

	private CoverageTable primary;

	private ClassDefTable4 secondary;

	private ClassDefTable4 tertiary = null;

	private ClassDefTable4 quaternary = null;

	private ObjectList<EntryListTable> glyphs;

	ChainedRule(long offset, int size) {
		super(offset, size);
		glyphs = new ObjectList<EntryListTable>();
	}

	@Override
	void parse(FontDataReader fdr, Class<? extends Object> indexerRef) {

		// The seek happens only when the reader is not already two bytes past the record start, so
		// a caller that has just read the leading field costs nothing extra.
		if (fdr.getPosition() != ValueConverter.toUnsignedInt((ValueConverter
				.toUnsignedInt(offset, 10)) + 2, 10)) {
			fdr.seek(ValueConverter.toLong((ValueConverter.toUnsignedInt(
					offset, 10)) + 2, 10));
		}
		int beforeCount = ValueConverter.toInt(fdr.readUint16(), 8);
		int afterCount = ValueConverter.toInt(fdr.readUint16(), 8);
		int secCount = ValueConverter.toInt(fdr.readUint16(), 8);
		int quatCount = ValueConverter.toInt(fdr.readUint16(), 8);

		// Each value in this list is either zero, meaning no entry list, or an offset from this
		// record's start.
		ObjectList<Integer> seconds = OffsetTable.readIntList(fdr);

		primary = OffsetTable.loadTable((new CoverageTable(
				ValueConverter.toLong(offset, 10), beforeCount)), fdr,
				CoverageTable.class);
		// The tertiary and quaternary tables are optional: a zero count leaves them null, so
		// readers of these fields must handle null.
		if (afterCount != 0) {
			tertiary = OffsetTable.loadTable(
					(new ClassDefTable4(ValueConverter.toLong(offset, 10),
							afterCount)), fdr, ClassDefTable4.class);
		}
		secondary = OffsetTable.loadTable((new ClassDefTable4(
				ValueConverter.toLong(offset, 10), secCount)), fdr,
				ClassDefTable4.class);
		if (quatCount != 0) {
			quaternary = OffsetTable.loadTable((new ClassDefTable4(
					ValueConverter.toLong(offset, 10), quatCount)), fdr,
					ClassDefTable4.class);
		}

		int i = 0;
		while (i < seconds.size()) {
			int val = seconds.get2(i);
			// A zero offset still adds a null slot, so glyphs keeps one element per listed offset
			// and indexes stay aligned with the file.
			if (ValueConverter.toUnsignedShort(val, 8) == 0) {
				glyphs.add2(null);
			} else {
				// The entry list sits at the record offset plus the listed value; for example,
				// offset 100 and value 20 load it from 120.
				glyphs.add2(OffsetTable
						.loadTable((new EntryListTable(
								ValueConverter.toLong((ValueConverter
										.toUnsignedInt(offset, 10))
										+ (ValueConverter.toUnsignedInt(val, 8)),
										10))), fdr, EntryListTable.class));
			}

			++i;
		}
	}
}
