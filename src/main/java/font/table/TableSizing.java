/*
 * Finds the smallest level whose capacity, 8 to the power of the level, covers count, and derives
 * four consecutive offsets from it.
 */
package font.table;

final class TableSizing
{
	public int level = 1;

	private int capacity;

	public int offsetA;
	public int offsetB;
	public int offsetC;
	public int offsetE;

	public TableSizing(final int count)
	{
		// Begins with single level
		int power = 1;

		do
		{
			// Work out capacity of the number of levels used
			capacity = ((1 << (power * 3)) + 1) - 1;

			if (capacity >= count)
			{
				break;
			}

			// Move to next level
			power = ++level;
		} while (true);

		// For example, with count 100, 8 and 64 fall short and 512 fits, so level 3 gives offsetA
		// 280 through offsetE 283.
		offsetA = level * 8 + 256;

		// Each following offset is one past the previous
		offsetB = offsetA + 1;

		offsetC = offsetB + 1;

		offsetE = offsetC + 1;

		return;
	}
}
