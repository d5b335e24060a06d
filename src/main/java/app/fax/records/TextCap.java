/*
 * Record whose only behavior is the inherited bits 8-11 flag reader.
 */
package app.fax.records;

public final class TextCap extends ByteCapBase {
	public TextCap(RecordBase rb) {
		super(rb);
	}
}
