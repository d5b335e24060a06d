/*
 * Parses a counted list of tag and 16-bit offset records at its own offset, then loads one
 * CharsetEntry per record at the table offset plus the record offset, keeping them in record
 * order.
 */
package font.table;

import app.collections4.ObjectList;
import app.core.lib.runtime.compat.system.array.StringUtil;
import app.value.ValueConverter;

public class LookupTable extends OffsetTable
{
	LookupTable(long start)
	{
		super(start);
	}

	@Override
	void parse(FontDataReader table,Class<?> blockType)
	{
		table.seek(ValueConverter.toLong(offset,10));
		int count = table.readUint16();
		ObjectList<Record> pending = new ObjectList<Record>(ValueConverter.toInt(Integer.valueOf(count),8));
		for (int i = 0; i < ValueConverter.toUnsignedShort(count,8); ++i)
		{
			Record r = new LookupTable.Record();
			r.tag = table.readTag(4);
			r.offset = table.readUint16();
			pending.add2(r);
		}
		entries.setCapacity(ValueConverter.toInt(count,8));
		// Entry offsets are relative to this table: a record offset of 40 under a table at 1000
		// loads an entry at 1040.
		for (int i = 0; i < ValueConverter.toUnsignedShort(count,8); ++i)
		{
			entries.add2(OffsetTable.loadTable(new CharsetEntry(ValueConverter.toLong((ValueConverter.toUnsignedInt(offset,10)) + (ValueConverter.toUnsignedInt(pending.get2(i).offset, 8)), 10), pending.get2(i).tag), table, CharsetEntry.class));
		}
	}

	private ObjectList<CharsetEntry> entries = new ObjectList<CharsetEntry>();

	static final class Record
	{
		private Record()
		{
			this.tag = StringUtil.DEFAULT;
			this.offset = 0;
		}

		public String tag;
		public int offset;
	}
}
