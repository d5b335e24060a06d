/*
 * Holds decoder int tables and an offsets array; getTables and setTables are only aliases for the
 * pixels field, so a value set through either name is returned by both.
 */
package a.a.a.x5.b.a.decode;

public class DecodeBuffers {
	private int[][]  pixels = null;

	private long[]   off    = null;

	public void setOffsets(final long[] offsets) {
		off = offsets;
	}

	public void setPixels(final int[][] pixels) {
		this.pixels = pixels;
	}

	public int[][] getPixels() {
		return pixels;
	}

	/** The per-channel histogram tables (the raw decoder's name for the pixel tables). */
	public int[][] getTables() {
		return getPixels();
	}

	public void setTables(final int[][] tables) {
		setPixels(tables);
	}
}
