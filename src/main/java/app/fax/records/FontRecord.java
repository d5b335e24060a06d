/*
 * Fixed-size record that keeps a Transform2D reference under the name font, set and read directly.
 */
package app.fax.records;

import app.imaging.Transform2D;

public final class FontRecord extends FixedRecord {
	private Transform2D font;

	public FontRecord(RecordBase rb) {
		super(rb);
	}

	public final void setFont(Transform2D value) {
		font = value;
	}

	public final Transform2D getFont() {
		return font;
	}
}
