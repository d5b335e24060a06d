/*
 * Record storing a single integer depth with plain get and set.
 */
package app.fax.records;

public final class DepthRecord extends BaseRecord {
	private int depth;

	public DepthRecord(RecordBase rb) {
		super(rb);
	}

	public final int getDepth() {
		return depth;
	}

	public final void setDepth(int value) {
		depth = value;
	}
}
