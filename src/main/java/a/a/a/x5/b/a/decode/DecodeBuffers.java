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
}
