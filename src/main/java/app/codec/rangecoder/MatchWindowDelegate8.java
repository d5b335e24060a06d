package app.codec.rangecoder;

/**
 * Binds the ByteCopyOp callback to outer.chr_roll2, passing arguments through unchanged.
 */
final class MatchWindowDelegate8 extends MatchWindow.ByteCopyOp {
	private MatchWindow outer;

	MatchWindowDelegate8(MatchWindow owner, MatchWindow outer) {
		this.outer = outer;
	}

	@Override
	public final void f(byte[] src, int srcOffset, byte[] dst, int dstOffset, int length) {
		outer.chr_roll2(src, srcOffset, dst, dstOffset, length);
	}
}
