package app.codec.rangecoder;

/**
 * Passes all nine copy arguments unchanged to owner.copyPixels4. The outer constructor argument is
 * not kept.
 */
final class PipelineForwardA2 extends BlockCoder.LzCopyOp {
    private BlockCoder owner;

    PipelineForwardA2(BlockCoder outer, BlockCoder owner) {
        this.owner = owner;
    }

    @Override
    public final void copy(byte[] source, int sourceOffset, int sourceCount, byte[] target, int targetOffset, int columns, int rows, int sourceStride, int targetStride) {
        this.owner.copyPixels4(source, sourceOffset, sourceCount, target, targetOffset, columns, rows, sourceStride, targetStride);
    }
}
