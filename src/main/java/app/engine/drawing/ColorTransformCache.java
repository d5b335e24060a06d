/*
 * Collects the objects created during one drawing and later releases those that are Disposable2;
 * the memory policy is only held and handed back, never read here.
 */
package app.engine.drawing;

import a.a.a.x5.b.a.alloc.MemoryScope;
import app.convert.Disposable2;
import java.util.ArrayList;
import java.util.List;

/**
 * The per-drawing cache that the scene builders share: every node they build is registered with
 * it, and getDisposable() releases the registered objects that hold resources, in the reverse
 * order of registration. It carries the memory policy of the image it was made for.
 */
public final class ColorTransformCache {
	private final MemoryScope policy;
	/**
	 * Objects are kept in registration order, duplicates and non-disposable objects included.
	 */
	private final List<Object> registered = new ArrayList<Object>();

	public ColorTransformCache(MemoryScope policy) {
		this.policy = policy;
	}

	/** A cache with no memory policy of its own (the default limits apply). */
	public ColorTransformCache() {
		this(null);
	}

	public MemoryScope getPolicy() {
		return this.policy;
	}

	/** Registers an object built for the drawing and returns it. */
	public <T> T register(T item) {
		// Null is skipped and the argument is returned unchanged, so construction and registration
		// can be written as one expression.
		if (item != null) {
			this.registered.add(item);
		}
		return item;
	}

	/** Releases the registered objects that are disposable; the list is emptied. */
	public Disposable2 getDisposable() {
		// The returned object reads the live list, so anything registered after this call but
		// before dispose is released too.
		return new Disposable2() {
			@Override
			public void dispose() {
				// The last object registered is disposed first. An object registered twice is
				// disposed twice. If one dispose throws, the loop stops there and the list is not
				// cleared.
				for (int i = registered.size() - 1; i >= 0; i--) {
					Object item = registered.get(i);
					if (item instanceof Disposable2) {
						((Disposable2) item).dispose();
					}
				}
				// Clearing makes a second call to dispose do nothing.
				registered.clear();
			}
		};
	}
}
