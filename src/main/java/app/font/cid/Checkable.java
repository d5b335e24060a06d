/*
 * Declares a single emptiness test for implementing types.
 */
package app.font.cid;

public interface Checkable {
	public abstract boolean isEmpty();
}
