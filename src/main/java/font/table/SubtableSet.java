/*
 * Parses a list of mark-class and anchor-offset records and loads one AnchorTable for each. The
 * reader seeks to the table offset and reads a 16-bit count. All pairs are read first, and then
 * each anchor table is loaded at the table offset plus its stored offset, with its class index.
 */
package font.table;

import app.collections4.ObjectList;
import app.value.ValueConverter;

public class SubtableSet extends OffsetTable
{

	private ObjectList<TableEntry> entries;

	SubtableSet(long offset) {
		super(offset);
		entries = new ObjectList<TableEntry>();
	}

	@Override
	void parse(FontDataReader fdr, Class<? extends Object> indexerRef) {
		fdr.seek(ValueConverter.toLong(offset, 10));
		int entryCount = fdr.readUint16();

		ObjectList<SubtableSet.IntPair> baseAnchors = new ObjectList<SubtableSet.IntPair>();
		int i = 0;
		while (i < (ValueConverter.toUnsignedShort(entryCount, 8))) {
			int markClass = fdr.readUint16();
			int anchor = fdr.readUint16();
			baseAnchors.add2(new SubtableSet.IntPair(markClass, anchor));
			++i;
		}

		// The anchor tables are loaded only after every pair has been read from the record list.
		i = 0;
		while (i < baseAnchors.size()) {
			// The anchor is loaded from the table offset plus the stored value; for example,
			// offset 200 and value 10 load from 210.
			entries
					.add2((new TableEntry(ValueConverter
							.toInt(baseAnchors.get2(i).first, 8),
							OffsetTable
									.loadTable(
											(new AnchorTable(
													ValueConverter
															.toLong((ValueConverter
																	.toUnsignedInt(
																			offset,
																			10))
																	+ (ValueConverter
																			.toUnsignedInt(
																					baseAnchors
																							.get2(i).second,
																					8)),
																	10))), fdr,
											AnchorTable.class))));
			++i;
		}
	}

	public int size() {
		return entries.size();
	}

	final static class IntPair

	{

		public int first;

		public int second;

		public IntPair(int a, int b) {
			first = 0;
			second = 0;
			first = a;
			second = b;
		}
	}
}
