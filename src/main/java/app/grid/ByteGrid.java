/*
 * A rows-by-columns byte matrix stored in one flat row-major array; copy and clone duplicate that
 * array, so the two grids share no cells.
 */
package app.grid;

public class ByteGrid implements Cloneable {

	private byte[] data;
	private int rows;
	private int cols;

	public ByteGrid(int rowCount, int colCount) {
		this.data = new byte[rowCount * colCount];
		this.rows = rowCount;
		this.cols = colCount;
	}

	public ByteGrid(ByteGrid source) {
		this.data = source.data.clone();
		this.rows = source.rows;
		this.cols = source.cols;
	}

	public byte get(int row, int col) {
		// Row-major index: with 3 columns, cell (2,1) is element 2*3+1 = 7.
		return data[row * cols + col];
	}

	public void set(int row, int col, byte value) {
		data[row * cols + col] = value;
	}

	@Override
	public Object clone() throws CloneNotSupportedException {
		return copy();
	}

	/**
	 * Returns the backing array itself, so writes to it change the grid.
	 */
	public byte[] getData() {
		return data;
	}
	
	public int getRows() {
		return rows;
	}
	
	public int getCols() {
		return cols;
	}

	public ByteGrid copy() {
		return new ByteGrid(this);
	}
}
