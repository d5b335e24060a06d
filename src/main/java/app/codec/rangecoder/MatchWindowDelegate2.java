package app.codec.rangecoder;

/**
 * Binds the CopyOp callback to outer.predictLumaHorizontal, passing arguments through unchanged.
 */
final class MatchWindowDelegate2 extends MatchWindow.CopyOp {
	private MatchWindow outer;

	MatchWindowDelegate2(MatchWindow owner, MatchWindow outer) {
		this.outer = outer;
	}

	@Override
	public final void f(byte[] buffer, int offset, int length) {
		outer.predictLumaHorizontal(buffer, offset, length);
	}
}
