package app.geometry.util;

/**
 * A callback that receives three int arguments and returns nothing.
 */
public interface TripleConsumer {
	public void accept(int a, int b, int c);
}
