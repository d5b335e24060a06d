/*
 * Record type adding no state; it only passes the wrapped RecordBase to PrimitiveRecord.
 */
package app.fax.records;

public final class ArcCap extends PrimitiveRecord {
	public ArcCap(RecordBase rb) {
		super(rb);
	}
}
