package app.codec.rangecoder;

/**
 * Binds the CopyOp callback to outer.predictLumaVertical, passing arguments through unchanged.
 */
final class MatchWindowDelegate4 extends MatchWindow.CopyOp {
	private MatchWindow outer;

	MatchWindowDelegate4(MatchWindow owner, MatchWindow outer) {
		this.outer = outer;
	}

	@Override
	public final void f(byte[] buffer, int offset, int length) {
		outer.predictLumaVertical(buffer, offset, length);
	}
}
