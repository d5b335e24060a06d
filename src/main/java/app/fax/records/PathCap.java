/*
 * Adds nothing to PrimitiveRecord beyond forwarding the RecordBase.
 */
package app.fax.records;

public final class PathCap extends PrimitiveRecord {
	public PathCap(RecordBase rb) {
		super(rb);
	}
}
