package app.codec.rangecoder;

/**
 * Binds the ByteCopyOp callback to outer.predictSubblockVerticalRight, passing arguments through
 * unchanged.
 */
final class MatchWindowDelegate11 extends MatchWindow.ByteCopyOp {
	private MatchWindow outer;

	MatchWindowDelegate11(MatchWindow owner, MatchWindow outer) {
		this.outer = outer;
	}

	@Override
	public final void f(byte[] src, int srcOffset, byte[] dst, int dstOffset, int length) {
		outer.predictSubblockVerticalRight(src, srcOffset, dst, dstOffset, length);
	}
}
