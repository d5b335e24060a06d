/*
 * Base for tables located by an absolute offset, kept as an unsigned 32-bit value. Subclasses
 * implement parse; loadTable refuses a zero offset with ParseFailure, otherwise parses in place
 * and returns the same instance. The static helpers read a run of 16-bit values from the reader's
 * current position, counted by the caller or by a leading uint16.
 */
package font.table;

import app.collections4.HashDictionary;
import app.collections4.ObjectList;
import app.value.ValueConverter;

public abstract class OffsetTable
{
	protected OffsetTable(long o)
	{
		this.offset = ValueConverter.toUnsignedInt(o, 11);
	}

	protected OffsetTable(long b, long o)
	{
		// A zero relative offset throws ParseFailure regardless of the base.
		if (o == 0L)
		{
			throw new ParseFailure("Trying to load table with zero offset");
		}
		this.offset = ValueConverter.toUnsignedInt((b) + (o), 11);
	}

	static<T extends OffsetTable> T loadTable(T t,FontDataReader s,Class<?> task)
	{
		if (ValueConverter.toUnsignedInt(Long.valueOf(t.getOffset()),10) == 0L)
		{
			throw new ParseFailure("Trying to load table with zero offset");
		}
		else
		{
			t.parse(s,task);
			return t;
		}
	}

	/**
	 * Reads n pairs of a 4-byte tag and a uint16 offset, keyed by tag.
	 */
	static HashDictionary<String, Long> readTagOffsets(int n, FontDataReader reader)
	{
		HashDictionary<String, Long> result = new HashDictionary<String, Long>();
		for (int i = 0; i < n; ++i)
		{
			result.add(reader.readTag(4), ValueConverter.toLong(reader.readUint16(), 8));
		}
		return result;
	}

	static ObjectList<Integer> readIntList(FontDataReader reader)
	{
		int len = reader.readUint16();
		ObjectList<Integer> result = new ObjectList<Integer>(ValueConverter.toInt(Integer.valueOf(len),8));
		for (int i = 0; i < ValueConverter.toUnsignedShort(len,8); ++i)
		{
			result.add2(reader.readUint16());
		}
		return result;
	}

	public long getOffset()
	{
		return this.offset;
	}
	protected long offset;

	abstract void parse(FontDataReader stream,Class<?> blockType);
}
