/*
 * Record whose only behavior is the inherited bits 8-11 flag reader.
 */
package app.fax.records;

public final class GlyphCap extends ByteCapBase {
	public GlyphCap(RecordBase rb) {
		super(rb);
	}
}
