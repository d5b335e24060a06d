/*
 * Holds an int table and a separate count, and no method ties the count to table.length.
 */
package a.a.a.x5.model;

public final class Indexes extends Value
{
	private int count;
	private int[] table;
	/**
	 * Builds a fresh array on each call, so callers can change the result without touching the
	 * stored table; a null table gives null.
	 */
	public final int[] getTableCopy()	
	{
		if (table == null)
			return null;
		int[] data = new int[table.length];
		System.arraycopy(table, 0, data, 0, table.length);
		return data;
	}
	public final int getCount()
	{
		return count;
	}
	/**
	 * Keeps the caller's array itself with no copy, so only the getter protects the stored table.
	 */
	public final void setTable(int[] value)
	{
		table = value;
	}
	public final void setCount(int value)
	{
		count = value;
	}
}
