/*
 * Record type that adds nothing to `BodyRecord` except reporting opcode 73.
 */
package app.canvas;

final class FillPathRecord extends BodyRecord
{
	@Override
	public final int opcode()
	{
		return 73;
	}
}
