/*
 * Gives the behaviour inherited from RectIntsRecord the opcode 32 and adds nothing else.
 */
package app.canvas;

final class Record32Alt extends RectIntsRecord
{
	@Override
	public final int opcode()
	{
		return 32;
	}
}
