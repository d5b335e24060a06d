/*
 * Reads, in order, an hStems list, a counted run of stem values, a vStems list and a counted list
 * of index pairs, then checks the pairs against the stem count.
 */
package font.table;

import app.collections4.ObjectList;
import app.value.ValueConverter;

public class HintTable extends OffsetTable
{
	private ObjectList<Integer> hStems;
	private ObjectList<Integer> vStems;
	private ObjectList<Integer> stems = new ObjectList<Integer>();
	private ObjectList<IntPair2> pairs = new ObjectList<IntPair2>();

	HintTable(long size)
	{
		super(size);
	}

	void parse(FontDataReader reader, Class<? extends Object> c)
	{
		reader.seek(ValueConverter.toLong(offset, 10));
		this.hStems = OffsetTable.readIntList(reader);
		// The stored count includes one stem that is not read, so the loop reads count - 1 values;
		// a count of 3 reads two, and a count of 0 reads none.
		int stemCount = reader.readUint16();
		for (int i = 0; i < ValueConverter.toInt(stemCount, 8) - 1; i++)
			stems.add2(reader.readUint16());
		this.vStems = OffsetTable.readIntList(reader);
		int pairCount = ValueConverter.toInt(reader.readUint16(), 8);
		for (int i = 0; i < pairCount; i++)
		{
			int a = reader.readUint16();
			int b = reader.readUint16();
			pairs.add(new IntPair2(a, b));
		}
		// Runs after all pairs are read, using getStemCount, which adds the one back.
		RuleTable.checkSequenceIndices(pairs, getStemCount());
	}

	/**
	 * Returns one more than the number of stems read; for example, two stored stems give 3.
	 */
	public int getStemCount()
	{
		return stems.size() + 1;
	}
}
