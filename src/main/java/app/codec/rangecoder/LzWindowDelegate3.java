package app.codec.rangecoder;

/**
 * Binds the LzCopyOp callback to outer.win_roll2, passing every argument through unchanged.
 */
final class LzWindowDelegate3 extends LzWindow.LzCopyOp {
	private LzWindow outer;

	LzWindowDelegate3(LzWindow owner, LzWindow outer) {
		this.outer = outer;
	}

	@Override
	public final void f(byte[] src, int srcOffset, int srcStride, byte[] dst, int dstOffset, int dstStride, int width, int height, int pixelSize) {
		outer.win_roll2(src, srcOffset, srcStride, dst, dstOffset, dstStride, width, height, pixelSize);
	}
}
