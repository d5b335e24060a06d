package app.codec.rangecoder;

/**
 * Binds the LzCopyOp callback to outer.sixTap8H6V4, passing every argument through
 * unchanged.
 */
final class LzWindowDelegate12 extends LzWindow.LzCopyOp {
	private LzWindow outer;

	LzWindowDelegate12(LzWindow owner, LzWindow outer) {
		this.outer = outer;
	}

	@Override
	public final void f(byte[] src, int srcOffset, int srcStride, byte[] dst, int dstOffset, int dstStride, int width, int height, int pixelSize) {
		outer.sixTap8H6V4(src, srcOffset, srcStride, dst, dstOffset, dstStride, width, height, pixelSize);
	}
}
