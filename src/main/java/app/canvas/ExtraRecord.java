/*
 * Supplies only function id 0x012a; everything else comes from ShortRecord2.
 */
package app.canvas;

final class ExtraRecord extends ShortRecord2 {

	@Override
	public final short getFunctionId() {
		return (short)0x012a;
	}
}
