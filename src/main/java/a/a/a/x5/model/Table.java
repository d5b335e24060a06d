/*
 * Operation subtype holding an array of FloatPoint cells, stored and returned as the same array.
 */
package a.a.a.x5.model;

import app.imaging.FloatPoint;

public final class Table extends Operation
{
	private FloatPoint[] cells;
	public final FloatPoint[] getCells()
	{
		return cells;
	}
	public final void setCells(FloatPoint[] value)
	{
		cells = value;
	}
}
