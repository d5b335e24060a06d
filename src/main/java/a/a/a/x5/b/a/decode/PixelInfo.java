package a.a.a.x5.b.a.decode;

/**
 * The lens and mount facts that the raw parser reads from a file's header: the largest aperture at
 * the current focal length (gain), the lens name, the camera's mount (order) and the lens' mount
 * (index).
 */
public class PixelInfo {
	private float gain;
	private String name = "";
	private int order;
	private int index;

	public float getGain() {
		return gain;
	}

	public void setGain(final float value) {
		gain = value;
	}

	public String getName() {
		return name;
	}

	/** Keeps the text up to its first NUL character (the field is a fixed-size C string). */
	public void setName(final String value) {
		if (value == null) {
			name = "";
			return;
		}
		final int end = value.indexOf('\0');
		name = end >= 0 ? value.substring(0, end) : value;
	}

	public int getOrder() {
		return order;
	}

	public void setOrder(final int value) {
		order = value;
	}

	public int getIndex() {
		return index;
	}

	public void setIndex(final int value) {
		index = value;
	}
}
