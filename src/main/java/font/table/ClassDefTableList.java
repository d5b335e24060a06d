/*
 * Reads an offset list at its own offset and loads one ClassDefTable3 per entry, keeping the
 * loaded tables in read order.
 */
package font.table;

import app.collections4.ObjectList;
import app.value.ValueConverter;

class ClassDefTableList extends OffsetTable
{
	private ObjectList<ClassDefTable3> classTables = new ObjectList<ClassDefTable3>();
	
	ClassDefTableList(long offset, long length)
	{
		super(offset, length);
	}
	
	@Override
	void parse(FontDataReader reader, Class<? extends Object> typeRef)
	{
		reader.seek(ValueConverter.toLong(this.offset, 10));
		ObjectList<Integer> offsets = OffsetTable.readIntList(reader);
		
		for (int i = 0; i < offsets.size(); i++)
		{
			// Each child gets this table's offset, and the list entry goes in as its length
			// argument.
			classTables.add2(OffsetTable.loadTable(new ClassDefTable3(ValueConverter.toLong(this.offset, 10), ValueConverter.toLong(offsets.get2(i), 8)), reader, ClassDefTable3.class));
		}
	}
}
