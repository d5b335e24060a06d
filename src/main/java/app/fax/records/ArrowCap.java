/*
 * Adds no fields or behavior beyond PrimitiveRecord; construction just forwards the RecordBase.
 */
package app.fax.records;

public final class ArrowCap extends PrimitiveRecord {
	public ArrowCap(RecordBase rb) {
		super(rb);
	}
}
