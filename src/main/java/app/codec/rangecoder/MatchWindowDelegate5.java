package app.codec.rangecoder;

/**
 * Binds the CopyOp callback to outer.predictLumaTrueMotion, passing arguments through unchanged.
 */
final class MatchWindowDelegate5 extends MatchWindow.CopyOp {
	private MatchWindow outer;

	MatchWindowDelegate5(MatchWindow owner, MatchWindow outer) {
		this.outer = outer;
	}

	@Override
	public final void f(byte[] buffer, int offset, int length) {
		outer.predictLumaTrueMotion(buffer, offset, length);
	}
}
