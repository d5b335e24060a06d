/*
 * Lets a subclass give only the normal offsets for a direction: computeStart and computeBounds
 * both return whatever computeNormal returns unless a subclass overrides them.
 */
package app.stroke2;

import a.a.a.x5.b.a.path.Quad;

/** A stroke cross-section given by its normal offsets; the start offsets are the same by default. */
public abstract class Stroke2 extends Shape2 {

	public abstract Quad computeNormal(float dx, float dy);

	public Quad computeStart(float dx, float dy) {
		return computeNormal(dx, dy);
	}

	@Override
	public Quad computeBounds(float dx, float dy) {
		return computeNormal(dx, dy);
	}
}
