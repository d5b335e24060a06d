package app.codec.rangecoder;

/**
 * Binds the RunCopyOp callback to outer.predictLumaDcLeft, passing arguments through unchanged.
 */
final class MatchWindowDelegate7 extends MatchWindow.RunCopyOp {
	private MatchWindow outer;

	MatchWindowDelegate7(MatchWindow owner, MatchWindow outer) {
		this.outer = outer;
	}

	@Override
	public final void f(byte[] buffer, int offset, int length) {
		outer.predictLumaDcLeft(buffer, offset, length);
	}
}
