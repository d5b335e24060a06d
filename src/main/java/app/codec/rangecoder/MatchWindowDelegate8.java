package app.codec.rangecoder;

/**
 * Binds the ByteCopyOp callback to outer.predictSubblockDownLeft, passing arguments through unchanged.
 */
final class MatchWindowDelegate8 extends MatchWindow.ByteCopyOp {
	private MatchWindow outer;

	MatchWindowDelegate8(MatchWindow owner, MatchWindow outer) {
		this.outer = outer;
	}

	@Override
	public final void f(byte[] src, int srcOffset, byte[] dst, int dstOffset, int length) {
		outer.predictSubblockDownLeft(src, srcOffset, dst, dstOffset, length);
	}
}
