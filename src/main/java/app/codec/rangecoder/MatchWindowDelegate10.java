package app.codec.rangecoder;

/**
 * Binds the ByteCopyOp callback to outer.predictSubblockDownRight, passing arguments through unchanged.
 */
final class MatchWindowDelegate10 extends MatchWindow.ByteCopyOp {
	private MatchWindow outer;

	MatchWindowDelegate10(MatchWindow owner, MatchWindow outer) {
		this.outer = outer;
	}

	@Override
	public final void f(byte[] src, int srcOffset, byte[] dst, int dstOffset, int length) {
		outer.predictSubblockDownRight(src, srcOffset, dst, dstOffset, length);
	}
}
