/*
 * Subtable whose parse only moves the reader two bytes past its offset, past the format field, and
 * reads nothing more. The seek is skipped when the reader is already there.
 */
package font.table;

import app.value.ValueConverter;

// --- Table: offset subtable ---

public class OffsetSubtable extends SizedSubtable
{

	OffsetSubtable(long offset, int size)
	{
		super(offset, size);
		return;
	}

	@Override
	void parse(final FontDataReader reader, final Class<? extends Object> objectType)
	{
		// Move to offset 2 unless already there
		if (reader.getPosition() != ValueConverter.toUnsignedLong(ValueConverter.toUnsignedLong(offset, 10) + 2L, 10))
		{
			reader.seek(ValueConverter.toLong(ValueConverter.toUnsignedLong(offset, 10) + 2L, 10));
		}
		return;
	}
}
