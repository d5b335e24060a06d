/*
 * Holds a list of TablePair entries; the constructor replaces the empty initial list with the
 * caller's list.
 */
package font.table;

import app.collections4.ObjectList;

final class PairTable
{
	private ObjectList<TablePair> entries = new ObjectList<TablePair>();

	PairTable(ObjectList<TablePair> entries)
	{
		super();
		this.entries = entries;
	}
}
