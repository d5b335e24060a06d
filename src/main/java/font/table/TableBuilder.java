/*
 * Concatenates byte blocks into one buffer and records where each block ends. build then reports
 * the data, the offsets and a count one less than the number of offsets.
 */
package font.table;

import app.value.ValueConverter;
import app.convert.ArrayView;
import app.collections3.GrowableArrayList;
import app.io4.MemoryStream;

final class TableBuilder
{
	private GrowableArrayList offsets = new GrowableArrayList();
	private int length = 0;
	private byte format = 0;
	private MemoryStream buffer = new MemoryStream();

	public TableBuilder(byte format1)
	{
		format = format1;
	}

	public final SubsetInfo build()
	{
		SubsetInfo result = new SubsetInfo();
		buffer.flush();
		result.setData(buffer.toByteArray());
		// With no writes, offsets is empty and the count comes out as -1.
		result.setNumGlyphs(offsets.size() - 1);
		result.setOffsets((int[]) ArrayView.getArray(offsets.toNativeArray(ValueConverter.getTypeInfo(Integer.TYPE))));
		result.setFormat(format);
		return result;
	}
	public final void write(byte[] data)
	{
		// The leading 0 makes offsets one longer than the block count: writes of 3 and 5 bytes
		// give 0, 3, 8 and a count of 2.
		if (offsets.size() == 0)
		{
			offsets.appendItem(0);
		}
		buffer.write(data, 0, data.length);
		length += data.length;
		offsets.appendItem(length);
	}
}
