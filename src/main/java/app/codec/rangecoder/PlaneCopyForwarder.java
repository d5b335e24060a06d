/*
 * Adapts MatchWindow's vertical subblock predictor to the ByteCopyOp shape, so it can sit in an op
 * table and be called through apply.
 */
package app.codec.rangecoder;

/**
 * Routes ByteCopyOp calls to target.predictSubblockVertical; only target is kept.
 */
final class PlaneCopyForwarder extends MatchWindow.ByteCopyOp {
    private MatchWindow target;

    PlaneCopyForwarder(MatchWindow matchWindow, MatchWindow target) {
        this.target = target;
    }

    @Override
    public final void apply(byte[] src, int srcOffset, byte[] dst, int dstOffset, int stride) {
        this.target.predictSubblockVertical(src, srcOffset, dst, dstOffset, stride);
    }
}
