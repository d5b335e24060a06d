/*
 * Computes d*255/(255-s), capped at 255; a full source returns 255 without dividing.
 */
package app.render2;

// Brightens the destination by the source.
final class ColorDodgeBlend extends BlendComposite {
	@Override
	protected int blend(int s, int d) {
		return s >= 255 ? 255 : Math.min(255, d * 255 / (255 - s));
	}
}
