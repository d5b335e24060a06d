package app.filter;

/**
 * Represents a processing stage with a start
 * and a finish.
 *
 */

public interface Stage {
	/**
	 * Indicates the start of the processing stage.
	 */

	public abstract void start();

	/**
	 * Indicates the end of the processing stage.
	 */

	public abstract void finish();
}
