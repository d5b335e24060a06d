package app.codec.rangecoder;

/**
 * Routes RowFillOp calls to target.fillLuma129; only target is kept.
 */
final class RowFillForwarder extends MatchWindow.RowFillOp {
    private MatchWindow target;

    RowFillForwarder(MatchWindow matchWindow, MatchWindow target) {
        this.target = target;
    }

    @Override
    public final void apply(byte[] buf, int offset, int stride) {
        this.target.fillLuma129(buf, offset, stride);
    }
}
