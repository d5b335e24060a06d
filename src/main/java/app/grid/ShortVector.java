/*
 * A fixed-length vector of 16-bit values read back as unsigned ints; the copy constructor clones
 * the array, while the array constructor shares it.
 */
package app.grid;

public class ShortVector implements Cloneable {

	private short[] data;

	public ShortVector(ShortVector source) {
		this.data = source.data.clone();
	}

	public ShortVector(short[] data) {
		this.data = data;
	}

	public int get(int index) {
		return data[index] & 0xFFFF;
	}

	public void set(int index, int value) {
		// Only the low 16 bits are kept, so 65536 stores as 0.
		data[index] = (short) value;
	}

	@Override
	public Object clone() throws CloneNotSupportedException {
		return copy();
	}

	public short[] getData() {
		return data;
	}

	public int getLength() {
		return data.length;
	}

	public ShortVector copy() {
		return new ShortVector(this);
	}

}
