package app.codec.rangecoder;

/**
 * Routes RunCopyOp calls to target.fillLuma127; only target is kept.
 */
final class RowForwarder extends MatchWindow.RunCopyOp {
    private MatchWindow target;

    RowForwarder(MatchWindow matchWindow, MatchWindow target) {
        this.target = target;
    }

    @Override
    public final void apply(byte[] buf, int offset, int stride) {
        this.target.fillLuma127(buf, offset, stride);
    }
}
