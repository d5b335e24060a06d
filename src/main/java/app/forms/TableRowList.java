/*
 * Keeps TableRow objects in order in a GrowableArrayList. addRow appends a new empty row, getRow
 * coerces stored items back to TableRow, and indexOfRow lets a row find its own position, as
 * TableRow's layout does.
 */
package app.forms;

import app.collections3.ElementEnumerator;
import app.collections3.GrowableArrayList;
import app.collections3.ICollection;
import app.value.ValueConverter;
import java.util.Iterator;

public final class TableRowList implements ICollection
{
	private GrowableArrayList rows = new GrowableArrayList();
	public final TableRow addRow()
	{
		TableRow row = new TableRow();
		rows.appendItem(row);
		return row;
	}

	public final int getCount()
	{
		return rows.size();
	}

	public final void removeRow(int rowIndex)
	{
		rows.removeAt(rowIndex);
	}

	@Override
	public final ElementEnumerator elementIterator()
	{
		return rows.elementIterator();
	}

	@Override
	public final Iterator iterator()
	{
		return elementIterator();
	}


	public final void appendRow(TableRow row)
	{
		rows.appendItem(row);
	}

	public final TableRow getRow(int index)
	{
		return ValueConverter.coerceTo(rows.itemAt(index), TableRow.class);
	}


	/**
	 * TableRow uses this index as the start row for spanned cells and when clearing earlier rows'
	 * buffers.
	 */
	public final int indexOfRow(TableRow row)
	{
		return rows.indexOf(row);
	}

	public final void swapRows(int firstRow, int secondRow)
	{
		rows.removeRange(firstRow, secondRow);
	}

	public final void insertRow(int pageFrom, TableRow row)
	{
		rows.set(pageFrom, row);
	}

}
