/*
 * Record over PrimitiveRecord with no state of its own; it only forwards the RecordBase.
 */
package app.fax.records;

public final class ClipCap extends PrimitiveRecord {
	public ClipCap(RecordBase rb) {
		super(rb);
	}
}
