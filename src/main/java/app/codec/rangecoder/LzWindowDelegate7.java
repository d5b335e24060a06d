package app.codec.rangecoder;

/**
 * Binds the LzCopyOp callback to outer.win_copy_skip, passing every argument through unchanged.
 */
final class LzWindowDelegate7 extends LzWindow.LzCopyOp {
	private LzWindow outer;

	LzWindowDelegate7(LzWindow owner, LzWindow outer) {
		this.outer = outer;
	}

	@Override
	public final void f(byte[] src, int srcOffset, int srcStride, byte[] dst, int dstOffset, int dstStride, int width, int height, int pixelSize) {
		outer.win_copy_skip(src, srcOffset, srcStride, dst, dstOffset, dstStride, width, height, pixelSize);
	}
}
