/*
 * Record pairing an integer index with an array of FloatPoint entries. The index is stored
 * separately, and nothing here checks it against the array length.
 */
package app.fax.records;

import app.imaging.FloatPoint;

public final class IndexRecord2 extends BaseRecord {
	private int index;
	private FloatPoint[] entries;

	public IndexRecord2(RecordBase rb) {
		super(rb);
	}

	public final FloatPoint[] getEntries() {
		return entries;
	}

	public final int getIndex() {
		return index;
	}

	public final void setIndex(int value) {
		index = value;
	}

	public final void setEntries(FloatPoint[] value) {
		entries = value;
	}
}
