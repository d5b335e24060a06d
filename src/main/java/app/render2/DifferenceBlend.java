/*
 * Returns |s-d|, so equal channels give 0 and a source of 0 leaves d.
 */
package app.render2;

// Absolute difference.
final class DifferenceBlend extends BlendComposite {
	@Override
	protected int blend(int s, int d) {
		return Math.abs(s - d);
	}
}
