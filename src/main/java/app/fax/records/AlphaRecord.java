/*
 * Holds an alpha record: a fixed type code set on construction, an alpha level read from the
 * inherited flags, and a separately stored mode and Node2 style.
 */
package app.fax.records;

import a.a.a.x5.model.Node2;

public final class AlphaRecord extends AbstractRecord {
	private int alphaMode;
	private Node2 style;

	public AlphaRecord(RecordBase rb) {
		super(rb);
		setType((short) 16392);
	}

	public final void setStyle(Node2 value) {
		style = value;
	}

	// Bits 8-14 of the flags.
	public final byte getAlpha() {
		// The mask 32512 drops bit 15, so the result always lies in 0 to 127. For example, flags
		// 4660 mask to 4608, which shifts down to 18.
		return (byte) ((getFlags() & 32512) >> 8);
	}

	public final int getAlphaMode() {
		return alphaMode;
	}

	public final Node2 getStyle() {
		return style;
	}

	public final void setAlphaMode(int value) {
		alphaMode = value;
	}
}
