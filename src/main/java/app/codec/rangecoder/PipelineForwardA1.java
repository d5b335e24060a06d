package app.codec.rangecoder;

/**
 * Passes all nine copy arguments unchanged to owner.copyPixels8. The outer constructor argument is
 * not kept.
 */
final class PipelineForwardA1 extends BlockCoder.LzCopyOp {
    private BlockCoder owner;

    PipelineForwardA1(BlockCoder outer, BlockCoder owner) {
        this.owner = owner;
    }

    @Override
    public final void copy(byte[] source, int sourceOffset, int sourceCount, byte[] target, int targetOffset, int columns, int rows, int sourceStride, int targetStride) {
        this.owner.copyPixels8(source, sourceOffset, sourceCount, target, targetOffset, columns, rows, sourceStride, targetStride);
    }
}
