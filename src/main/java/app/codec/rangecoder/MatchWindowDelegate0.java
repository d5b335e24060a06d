package app.codec.rangecoder;

/**
 * Binds the CopyOp callback to outer.predictLumaDc, passing arguments through unchanged.
 */
final class MatchWindowDelegate0 extends MatchWindow.CopyOp {
	private MatchWindow outer;

	MatchWindowDelegate0(MatchWindow owner, MatchWindow outer) {
		this.outer = outer;
	}

	@Override
	public final void f(byte[] buffer, int offset, int length) {
		outer.predictLumaDc(buffer, offset, length);
	}
}
