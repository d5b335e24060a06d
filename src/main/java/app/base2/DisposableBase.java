/*
 * Abstract base whose finalizer only defers to Object's finalizer.
 */
package app.base2;

public abstract class DisposableBase {

	protected DisposableBase() {
	}

	@Override
	protected void finalize() throws Throwable {
		super.finalize();
	}
}
