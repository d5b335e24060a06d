/*
 * Xors the integer values bitwise; for example, 0xF0 and 0xFF give 0x0F.
 */
package app.render2;

// Bitwise exclusive or of the channel values.
final class XorBlend extends BlendComposite {
	@Override
	protected int blend(int s, int d) {
		return s ^ d;
	}
}
