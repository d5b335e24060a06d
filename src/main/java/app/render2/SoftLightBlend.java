/*
 * Computes (255-2s)d²/255² + 2sd/255 in integer steps; s 0 and d 128 give 64.
 */
package app.render2;

// Darkens or lightens the destination softly by the source.
final class SoftLightBlend extends BlendComposite {
	@Override
	protected int blend(int s, int d) {
		return (255 - 2 * s) * d / 255 * d / 255 + 2 * s * d / 255;
	}
}
