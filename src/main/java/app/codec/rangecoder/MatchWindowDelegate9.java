package app.codec.rangecoder;

/**
 * Binds the RunCopyOp callback to outer.predictLumaDcTop, passing arguments through unchanged.
 */
final class MatchWindowDelegate9 extends MatchWindow.RunCopyOp {
	private MatchWindow outer;

	MatchWindowDelegate9(MatchWindow owner, MatchWindow outer) {
		this.outer = outer;
	}

	@Override
	public final void f(byte[] buffer, int offset, int length) {
		outer.predictLumaDcTop(buffer, offset, length);
	}
}
