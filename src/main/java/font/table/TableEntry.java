/*
 * Pairs an integer index with its loaded AnchorTable.
 */
package font.table;

final class TableEntry
{
	private int index;
	private AnchorTable glyph;
	
	TableEntry(int pos, AnchorTable table) {
		index = pos;
		glyph = table;
	}
}
