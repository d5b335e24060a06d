/*
 * Primitive record holding an integer width and height, set and read with no range checks.
 */
package app.fax.records;

public final class SizeCap extends PrimitiveRecord {
	private int width;
	private int height;

	public SizeCap(RecordBase rb) {
		super(rb);
	}

	public final int getWidth() {
		return width;
	}

	public final int getHeight() {
		return height;
	}

	public final void setWidth(int value) {
		width = value;
	}

	public final void setHeight(int value) {
		height = value;
	}
}
