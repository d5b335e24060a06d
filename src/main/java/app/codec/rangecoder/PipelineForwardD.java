package app.codec.rangecoder;

/**
 * Passes all nine copy arguments unchanged to owner.bilinear4HV. The outer constructor argument is
 * not kept.
 */
final class PipelineForwardD extends BlockCoder.LzCopyOp {
    private BlockCoder owner;

    PipelineForwardD(BlockCoder outer, BlockCoder owner) {
        this.owner = owner;
    }

    @Override
    public final void copy(byte[] source, int sourceOffset, int sourceCount, byte[] target, int targetOffset, int columns, int rows, int sourceStride, int targetStride) {
        this.owner.bilinear4HV(source, sourceOffset, sourceCount, target, targetOffset, columns, rows, sourceStride, targetStride);
    }
}
