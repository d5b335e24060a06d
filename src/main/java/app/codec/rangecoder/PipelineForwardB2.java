package app.codec.rangecoder;

/**
 * Passes all nine copy arguments unchanged to owner.bilinear4H. The outer constructor argument is
 * not kept.
 */
final class PipelineForwardB2 extends BlockCoder.LzCopyOp {
    private BlockCoder owner;

    PipelineForwardB2(BlockCoder outer, BlockCoder owner) {
        this.owner = owner;
    }

    @Override
    public final void copy(byte[] source, int sourceOffset, int sourceCount, byte[] target, int targetOffset, int columns, int rows, int sourceStride, int targetStride) {
        this.owner.bilinear4H(source, sourceOffset, sourceCount, target, targetOffset, columns, rows, sourceStride, targetStride);
    }
}
