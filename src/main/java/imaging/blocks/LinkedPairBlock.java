/*
 * A PairBlock that differs only by reporting record type 505.
 */
package imaging.blocks;

public final class LinkedPairBlock extends PairBlock
{
	@java.lang.Override
	public final int getRecordType()
	{
		return 505;
	}
}
