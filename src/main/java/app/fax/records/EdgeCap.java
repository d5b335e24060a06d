/*
 * Adds nothing to PrimitiveRecord; it only forwards the RecordBase to it.
 */
package app.fax.records;

public final class EdgeCap extends PrimitiveRecord {
	public EdgeCap(RecordBase rb) {
		super(rb);
	}
}
