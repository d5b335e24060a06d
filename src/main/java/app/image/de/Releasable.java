package app.image.de;

/**
 * The interface implemented by classes that need to flush data.
 */
public interface Releasable {
	/**
	 * Flushes remaining data.
	 */
	void flush();
}
