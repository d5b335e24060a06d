/*
 * Keeps the smaller channel value; for example, s 40 and d 200 give 40.
 */
package app.render2;

// The darker of source and destination.
final class DarkenBlend extends BlendComposite {
	@Override
	protected int blend(int s, int d) {
		return Math.min(s, d);
	}
}
