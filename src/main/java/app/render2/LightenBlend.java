/*
 * Keeps the larger channel value; for example, s 40 and d 200 give 200.
 */
package app.render2;

// The lighter of source and destination.
final class LightenBlend extends BlendComposite {
	@Override
	protected int blend(int s, int d) {
		return Math.max(s, d);
	}
}
