/*
 * Gives the behaviour inherited from RectIntsRecord the opcode 31 and adds nothing else.
 */
package app.canvas;

final class Record32 extends RectIntsRecord
{
	@Override
	public final int opcode()
	{
		return 31;
	}
}
