package app.codec.rangecoder;

/**
 * Binds the ByteCopyOp callback to outer.chr_reflect_nooverlap, passing arguments through
 * unchanged.
 */
final class MatchWindowDelegate11 extends MatchWindow.ByteCopyOp {
	private MatchWindow outer;

	MatchWindowDelegate11(MatchWindow owner, MatchWindow outer) {
		this.outer = outer;
	}

	@Override
	public final void f(byte[] src, int srcOffset, byte[] dst, int dstOffset, int length) {
		outer.chr_reflect_nooverlap(src, srcOffset, dst, dstOffset, length);
	}
}
