package app.codec.rangecoder;

/**
 * Binds the ByteCopyOp callback to outer.predictSubblockHorizontalSmoothed, passing arguments through unchanged.
 */
final class MatchWindowDelegate3 extends MatchWindow.ByteCopyOp {
	private MatchWindow outer;

	MatchWindowDelegate3(MatchWindow owner, MatchWindow outer) {
		this.outer = outer;
	}

	@Override
	public final void f(byte[] src, int srcOffset, byte[] dst, int dstOffset, int length) {
		outer.predictSubblockHorizontalSmoothed(src, srcOffset, dst, dstOffset, length);
	}
}
