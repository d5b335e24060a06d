/*
 * Adapts MatchWindow.fillSubblock127 to the ByteCopyOp shape, so a table of subblock ops can call
 * it through apply.
 */
package app.codec.rangecoder;

/**
 * Routes ByteCopyOp calls to target.fillSubblock127; only target is kept.
 */
final class RegionCopyForwarder extends MatchWindow.ByteCopyOp {
    private MatchWindow target;

    RegionCopyForwarder(MatchWindow matchWindow, MatchWindow target) {
        this.target = target;
    }

    @Override
    public final void apply(byte[] src, int srcOffset, byte[] dst, int dstOffset, int stride) {
        this.target.fillSubblock127(src, srcOffset, dst, dstOffset, stride);
    }
}
