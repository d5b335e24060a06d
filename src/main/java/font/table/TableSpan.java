/*
 * A ChainedRule built from an offset and a dimension, with nothing of its own added.
 */
package font.table;

public class TableSpan extends ChainedRule
{
	TableSpan(long offset, int dimension)
	{
		super(offset, dimension);
	}
}
