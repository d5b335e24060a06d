/*
 * Ignores the source value and returns 255 minus the destination.
 */
package app.render2;

// Inverts the destination wherever the source is drawn.
final class InvertBlend extends BlendComposite {
	@Override
	protected int blend(int s, int d) {
		return 255 - d;
	}
}
