/*
 * Returns d unchanged, so compositing through it keeps every destination channel.
 */
package app.render2;

// Leaves the destination unchanged.
final class NoOpBlend extends BlendComposite {
	@Override
	protected int blend(int s, int d) {
		return d;
	}
}
