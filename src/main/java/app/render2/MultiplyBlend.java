/*
 * Computes s*d/255 with integer division; for example, 128 and 128 give 64.
 */
package app.render2;

// Source times destination.
final class MultiplyBlend extends BlendComposite {
	@Override
	protected int blend(int s, int d) {
		return s * d / 255;
	}
}
