/*
 * Computes s+d-2sd/255; s and d both at 255 give 510-510 = 0.
 */
package app.render2;

// Like difference, with lower contrast.
final class ExclusionBlend extends BlendComposite {
	@Override
	protected int blend(int s, int d) {
		return s + d - 2 * s * d / 255;
	}
}
