/*
 * Record holding a FloatRect bounds plus a width and height. Its size and offset depend on flag
 * 14: 28 and 16 when the flag is set, 36 and 24 otherwise. The size and offset setters reject
 * values that do not match the current layout with InvalidValueException.
 */
package app.fax.records;

import app.imaging.FloatRect;
import a.a.a.x5.b.a.array.IntConversions;
import a.a.a.x5.b.a.array.StringUtils2;
import app.convert.InvalidValueException;

public final class ShapeBox extends BaseRecord {
	private FloatRect bounds = new FloatRect();
	private float height;
	private float width;

	public ShapeBox(RecordBase rb) {
		super(rb);
	}

	// Flag 14 selects the shorter layout.
	@Override
	public final int getSize() {
		return hasFlag(14) ? 28 : 36;
	}

	@Override
	public final int getOffset() {
		// In both layouts the size exceeds the offset by 12: 28 minus 16, and 36 minus 24.
		return hasFlag(14) ? 16 : 24;
	}

	@Override
	public final void setOffset(int value) {
		if (hasFlag(14) && value == 16) {
			super.setSize(value);
		} else {
			if (hasFlag(14) || value != 24) {
				throw new InvalidValueException(
						StringUtils2.concat("Invalid value: ", IntConversions.formatIntDefault(value)));
			}
			super.setSize(value);
		}
	}

	@Override
	public final void setSize(int value) {
		// Only the size that getSize reports for the current flag is accepted. With flag 14 set,
		// 28 passes and 36 throws; without it, 36 passes and any other value throws.
		if (hasFlag(14) && value == 28) {
			super.setSize(value);
		} else {
			if (hasFlag(14) || value != 36) {
				throw new InvalidValueException("Invalid value");
			}
			super.setSize(value);
		}
	}

	public final void copyBoundsTo(FloatRect value) {
		// The argument's copyTo is called with bounds as its target, so getBounds keeps returning
		// the instance made with the record.
		value.copyTo(bounds);
	}

	public final float getWidth() {
		return width;
	}

	public final float getHeight() {
		return height;
	}

	public final FloatRect getBounds() {
		return bounds;
	}

	public final void setWidth(float value) {
		width = value;
	}

	public final void setHeight(float value) {
		height = value;
	}
}
