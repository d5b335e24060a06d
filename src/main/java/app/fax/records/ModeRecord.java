/*
 * Value record with a fixed type code, holding a mode word, two kind numbers and a Header style.
 * Bit 0 of the mode also serves as the enabled switch.
 */
package app.fax.records;

import a.a.a.x5.model.Header;

public final class ModeRecord extends ValueRecord {
	private int mode;
	private int kindA;
	private int kindB;
	private Header style;

	public ModeRecord(RecordBase rb) {
		super(rb);
		setType((short) 16385);
	}

	public final void setStyle(Header value) {
		style = value;
	}

	// Bit 0 of the mode holds the enabled state.
	public final void setEnabled(boolean value) {
		// Masking with -2 clears only bit 0 and keeps the rest. For example, mode 6 with true
		// becomes 7, and mode 7 with false becomes 6.
		int tempMode = mode & -2;
		mode = tempMode | (value ? 1 : 0);
	}

	public final Header getStyle() {
		return style;
	}

	public final int getMode() {
		return mode;
	}

	public final int getKindA() {
		return kindA;
	}

	public final int getKindB() {
		return kindB;
	}

	/**
	 * setMode replaces the whole word, including the enabled bit.
	 */
	public final void setMode(int value) {
		mode = value;
	}

	public final void setKindA(int value) {
		kindA = value;
	}

	public final void setKindB(int value) {
		kindB = value;
	}
}
