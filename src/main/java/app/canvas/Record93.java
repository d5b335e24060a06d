/*
 * Gives the behaviour inherited from IndexedRangeRecord the opcode 93 and adds nothing else.
 */
package app.canvas;

final class Record93 extends IndexedRangeRecord
{
	@Override
	public final int opcode()
	{
		return 93;
	}
}
