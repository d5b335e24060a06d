package app.codec.rangecoder;

/**
 * Binds the ByteCopyOp callback to outer.predictSubblockDc, passing arguments through unchanged.
 */
final class MatchWindowDelegate6 extends MatchWindow.ByteCopyOp {
	private MatchWindow outer;

	MatchWindowDelegate6(MatchWindow owner, MatchWindow outer) {
		this.outer = outer;
	}

	@Override
	public final void f(byte[] src, int srcOffset, byte[] dst, int dstOffset, int length) {
		outer.predictSubblockDc(src, srcOffset, dst, dstOffset, length);
	}
}
