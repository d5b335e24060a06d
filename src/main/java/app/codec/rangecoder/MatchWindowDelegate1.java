package app.codec.rangecoder;

/**
 * Binds the ByteCopyOp callback to outer.predictSubblockVerticalSmoothed, passing arguments through unchanged.
 */
final class MatchWindowDelegate1 extends MatchWindow.ByteCopyOp {
	private MatchWindow outer;

	MatchWindowDelegate1(MatchWindow owner, MatchWindow outer) {
		this.outer = outer;
	}

	@Override
	public final void f(byte[] src, int srcOffset, byte[] dst, int dstOffset, int length) {
		outer.predictSubblockVerticalSmoothed(src, srcOffset, dst, dstOffset, length);
	}
}
