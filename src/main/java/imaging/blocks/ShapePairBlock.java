/*
 * A PairBlock that differs only by reporting record type 322.
 */
package imaging.blocks;

public final class ShapePairBlock extends PairBlock
{
	@java.lang.Override
	public final int getRecordType()
	{
		return 322;
	}
}
