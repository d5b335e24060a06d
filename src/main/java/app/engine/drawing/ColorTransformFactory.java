/*
 * Creates a new ColorTransformCache bound to the given memory policy, which may be null; each call
 * gives a separate cache.
 */
package app.engine.drawing;

import a.a.a.x5.b.a.alloc.MemoryScope;

/** Makes the ColorTransformCache for one drawing under an image's memory policy. */
public final class ColorTransformFactory {
	private ColorTransformFactory() {
	}

	public static ColorTransformCache create(MemoryScope policy) {
		return new ColorTransformCache(policy);
	}
}
