/*
 * Adapts MatchWindow's true-motion subblock predictor to the ByteCopyOp shape, so it can be stored
 * in an op table and called through apply.
 */
package app.codec.rangecoder;

/**
 * Routes ByteCopyOp calls to target.predictSubblockTrueMotion; only target is kept.
 */
final class BlockFilterForwarder extends MatchWindow.ByteCopyOp {
    private MatchWindow target;

    BlockFilterForwarder(MatchWindow matchWindow, MatchWindow target) {
        this.target = target;
    }

    @Override
    public final void apply(byte[] src, int srcOffset, byte[] dst, int dstOffset, int stride) {
        this.target.predictSubblockTrueMotion(src, srcOffset, dst, dstOffset, stride);
    }
}
