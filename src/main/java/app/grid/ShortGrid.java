/*
 * A rows-by-columns matrix of 16-bit values in one flat row-major short array, read back as
 * unsigned ints.
 */
package app.grid;

public class ShortGrid implements Cloneable {

	private short[] data;
	private int rows;
	private int cols;

	public ShortGrid(int rowCount, int colCount) {
		this.data = new short[rowCount * colCount];
		this.rows = rowCount;
		this.cols = colCount;
	}

	public ShortGrid(ShortGrid source) {
		this.data = source.data.clone();
		this.rows = source.rows;
		this.cols = source.cols;
	}

	/**
	 * Keeps the given array itself, shared with the caller; its length should be
	 * rowCount*colCount.
	 */
	public ShortGrid(short[] data, int rowCount, int colCount) {
		this.data = data;
		this.rows = rowCount;
		this.cols = colCount;
	}

	public int get(int row, int col) {
		// The mask reads the short as unsigned, so a stored -1 returns 65535.
		return data[row * cols + col] & 0xFFFF;
	}

	public void set(int row, int col, int value) {
		data[row * cols + col] = (short) value;
	}

	@Override
	public Object clone() throws CloneNotSupportedException {
		return copy();
	}

	public ShortGrid copy() {
		return new ShortGrid(this);
	}

}
