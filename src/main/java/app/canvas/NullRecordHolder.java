/*
 * Provides one shared, stateless PixelSource instance; the private constructor prevents any other.
 */
package app.canvas;

final class NullRecordHolder implements PixelSource {
	static final NullRecordHolder INSTANCE = new NullRecordHolder();

	/**
	 * Constructs a new object instance
	 */
	private NullRecordHolder() {
	}
}
