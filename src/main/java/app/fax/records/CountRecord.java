/*
 * Record storing a single integer count with plain get and set.
 */
package app.fax.records;

public final class CountRecord extends BaseRecord {
	private int count;

	public CountRecord(RecordBase rb) {
		super(rb);
	}

	public final int getCount() {
		return count;
	}

	public final void setCount(int value) {
		count = value;
	}
}
