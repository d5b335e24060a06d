/*
 * Computes s+d-s*d/255; for example, 128 and 128 give 256-64 = 192.
 */
package app.render2;

// Inverse of the product of the inverses.
final class ScreenBlend extends BlendComposite {
	@Override
	protected int blend(int s, int d) {
		return s + d - s * d / 255;
	}
}
