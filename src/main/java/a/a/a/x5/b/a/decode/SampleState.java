/*
 * A plain mutable holder: each setter stores its int exactly as given, with no range check, and
 * each getter returns it unchanged, so any narrowing or validation happens only in the code that
 * reads these values.
 */
package a.a.a.x5.b.a.decode;

/**
 * The sample planes of a raw frame as the pipeline sees them: how many there are (the DNG reader
 * sets 1 for a mosaic frame and 0 when there is none), their level and their row stride (both
 * read back as unsigned 16-bit values by the callers).
 */
public class SampleState {
	private int count;
	private int level;
	private int stride;

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public int getStride() {
		return stride;
	}

	public void setStride(int stride) {
		this.stride = stride;
	}
}
