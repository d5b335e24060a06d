package app.codec.rangecoder;

/**
 * Binds the CopyOp callback to outer.lev3_copy, passing arguments through unchanged.
 */
final class MatchWindowDelegate5 extends MatchWindow.CopyOp {
	private MatchWindow outer;

	MatchWindowDelegate5(MatchWindow owner, MatchWindow outer) {
		this.outer = outer;
	}

	@Override
	public final void f(byte[] buffer, int offset, int length) {
		outer.lev3_copy(buffer, offset, length);
	}
}
