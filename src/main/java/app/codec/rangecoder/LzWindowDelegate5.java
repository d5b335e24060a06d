package app.codec.rangecoder;

/**
 * Binds the LzCopyOp callback to outer.sixTap16V6, passing every argument through unchanged.
 */
final class LzWindowDelegate5 extends LzWindow.LzCopyOp {
	private LzWindow outer;

	LzWindowDelegate5(LzWindow owner, LzWindow outer) {
		this.outer = outer;
	}

	@Override
	public final void f(byte[] src, int srcOffset, int srcStride, byte[] dst, int dstOffset, int dstStride, int width, int height, int pixelSize) {
		outer.sixTap16V6(src, srcOffset, srcStride, dst, dstOffset, dstStride, width, height, pixelSize);
	}
}
