/*
 * Record class with opcode 94. All of its data handling comes from `IndexedRangeRecord`.
 */
package app.canvas;

final class SaveStateRecord4 extends IndexedRangeRecord
{
	public SaveStateRecord4()
	{
	}

	@Override
	public final int opcode()
	{
		return 94;
	}
}
