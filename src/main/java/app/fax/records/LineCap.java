/*
 * Record over PrimitiveRecord with no state of its own.
 */
package app.fax.records;

public final class LineCap extends PrimitiveRecord {
	public LineCap(RecordBase rb) {
		super(rb);
	}
}
