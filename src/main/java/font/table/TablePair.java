/*
 * Holds two ValueRecordTable values as a pair, set once in the constructor.
 */
package font.table;

final class TablePair
{
	private ValueRecordTable first;
	private ValueRecordTable second;

	TablePair(ValueRecordTable first, ValueRecordTable second)
	{
		super();
		this.first = first;
		this.second = second;
	}
}
