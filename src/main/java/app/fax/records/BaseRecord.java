/*
 * Abstract layer over RecordBase that many records here extend; it adds no state of its own.
 */
package app.fax.records;

public abstract class BaseRecord extends RecordBase {
	protected BaseRecord(RecordBase rb) {
		super(rb);
	}
}
