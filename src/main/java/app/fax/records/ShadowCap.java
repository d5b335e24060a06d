/*
 * Record over PrimitiveRecord that only forwards the RecordBase.
 */
package app.fax.records;

public final class ShadowCap extends PrimitiveRecord {
	public ShadowCap(RecordBase rb) {
		super(rb);
	}
}
