/*
 * Record pairing a row count with an array of FloatRect rows. The count is set separately and is
 * neither derived from nor checked against the array length.
 */
package app.fax.records;

import app.imaging.FloatRect;

public final class TableRecord2 extends BaseRecord {
	private int rowCount;
	private FloatRect[] rows;

	public TableRecord2(RecordBase rb) {
		super(rb);
	}

	public final void setRows(FloatRect[] value) {
		rows = value;
	}

	public final int getRowCount() {
		return rowCount;
	}

	public final FloatRect[] getRows() {
		return rows;
	}

	public final void setRowCount(int value) {
		rowCount = value;
	}
}
