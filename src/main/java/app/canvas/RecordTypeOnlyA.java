/*
 * Bodiless record whose only own behaviour is reporting opcode 28.
 */
package app.canvas;

final class RecordTypeOnlyA extends EmptyBodyRecord {
	@Override
	public final int opcode() {
		return 28;
	}
}
