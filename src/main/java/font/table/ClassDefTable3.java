/*
 * Parses one record at its offset: an unsigned short kept as a glyph id, then a count, then count
 * minus one further unsigned shorts.
 */
package font.table;

import app.collections4.ObjectList;
import app.value.ValueConverter;

class ClassDefTable3 extends OffsetTable
{
	private int formatCount;
	private ObjectList<Integer> classIds = new ObjectList<Integer>();
	private GlyphId classes;
	
	ClassDefTable3(long offset, long length)
	{
		super(offset, length);
	}
	
	@Override
	void parse(FontDataReader reader, Class<? extends Object> typeRef)
	{
		reader.seek(ValueConverter.toLong(this.offset, 10));
		this.classes = new IntValue(ValueConverter.toInt(reader.readUnsignedShort(), 8));
		this.formatCount = reader.readUnsignedShort();
		
		// This reads one fewer value than the count gives, so a count of 0 or 1 reads none.
		for (int i = 0; i < ValueConverter.toInt(this.formatCount, 8) - 1; i++)
		{
			this.classIds.add2(reader.readUnsignedShort());
		}
	}
}
