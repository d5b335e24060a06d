/*
 * Below 128 the source picks doubled multiply, otherwise screen; s 64, d 200 give 100.
 */
package app.render2;

// Multiply or screen, chosen by the source.
final class HardLightBlend extends BlendComposite {
	@Override
	protected int blend(int s, int d) {
		return s < 128 ? 2 * s * d / 255 : 255 - 2 * (255 - s) * (255 - d) / 255;
	}
}
