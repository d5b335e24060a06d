/*
 * Reads each subtable listed by offset from the lookup's start. It reads the subtable's leading
 * format number and picks the subtable class from the lookup's entryCount together with that
 * format. Every loaded subtable is appended to subtables in the order of the offsets.
 */
package font.table;

import app.collections4.ObjectList;
import app.value.ValueConverter;

/**container for OpenType layout subtables */
public class SubtableReader extends LookupTable2 {

	@Override
	final void readEntries(ObjectList<Integer> offsets, FontDataReader r) {
		
		for (int i = 0 ; i < offsets.size(); i++) {
			// Offsets are relative to this table: a table offset of 1000 plus an entry of 26 seeks
			// to 1026, where the format word is read.
			long k = ValueConverter.toLong(ValueConverter.toUnsignedInt(this.offset, 10) + ValueConverter.toUnsignedInt(offsets.get2(i), 8), 10);
			r.seek(k);
			int j = ValueConverter.toInt(r.readUint16(), 8);
			ObjectList<SizedSubtable> list; OffsetTable result;
			
			var subCode = super.entryCount;
			
			// An entryCount of 1 picks LongDeltaSubtable for format 1 and IndexTable for format 2.
			// Values 5 and 6 use ConstraintTable and TableSpan for format 2. Values 2, 3 and 4
			// ignore the format.
			switch (subCode) {
				case 1:
					if (j == 1) {
						list = this.subtables;
						result = LookupTable2.<LongDeltaSubtable>loadSubtable(new LongDeltaSubtable(k, j), r, LongDeltaSubtable.class);
					} else {				
						if (j == 2) {
							list = this.subtables;
							result = LookupTable2.<IndexTable>loadSubtable(new IndexTable(k, j), r, IndexTable.class);		
						} else {
							list = this.subtables;
							result = LookupTable2.<OffsetSubtable>loadSubtable(new OffsetSubtable(k, j), r, OffsetSubtable.class);			
						}
					}
					break;
				case 2:
					list = this.subtables;
					result = LookupTable2.<ClassDefTable5>loadSubtable(new ClassDefTable5(k, j), r, ClassDefTable5.class);
					break;
				case 3:
					list = this.subtables;
					result = LookupTable2.<AlternateSubstitution>loadSubtable(new AlternateSubstitution(k, j), r, AlternateSubstitution.class);
					break;
				case 4:
					list = this.subtables;
					result = LookupTable2.<ChainTable>loadSubtable(new ChainTable(k, j), r, ChainTable.class);
					break;
				case 5:
					if (j == 2) {
						list = this.subtables;
						result = LookupTable2.<ConstraintTable>loadSubtable(new ConstraintTable(k, j), r, ConstraintTable.class);
					} else {
						list = this.subtables;
						result = LookupTable2.<OffsetSubtable>loadSubtable(new OffsetSubtable(k, j), r, OffsetSubtable.class);				
					}
					break;
				case 6:
					if (j == 2) {
						list = this.subtables;
						result = LookupTable2.<TableSpan>loadSubtable(new TableSpan(k, j), r, TableSpan.class);
					} else {
						if (j == 3) {						
							list = this.subtables;
							// Format 3 here goes through OffsetTable.loadTable rather than
							// loadSubtable.
							result = OffsetTable.loadTable(new ChainContextSubst3(k, j), r, ChainContextSubst3.class);
						} else {
							list = this.subtables;
							result = LookupTable2.<OffsetSubtable>loadSubtable(new OffsetSubtable(k, j), r, OffsetSubtable.class);				
						}
					}
					break;
				// Any other combination, including an entryCount above 6, falls back to
				// OffsetSubtable.
				default:
					list = this.subtables;
					result = LookupTable2.<OffsetSubtable>loadSubtable(new OffsetSubtable(k, j), r, OffsetSubtable.class);
					break;
				}
				
			// The cast requires every chosen class to be a SizedSubtable; otherwise it throws
			// ClassCastException.
			list.add2((SizedSubtable) result);
		}
	}
}
