package app.codec.rangecoder;

/**
 * Passes arguments unchanged to owner.fillSubblock129 and ignores the outer argument.
 */
final class SegmentForwardA2 extends SegmentCoder.ByteCopyOp {
    private SegmentCoder owner;

    SegmentForwardA2(SegmentCoder outer, SegmentCoder owner) {
        this.owner = owner;
    }

    @Override
    public final void copy(byte[] source, int sourceOffset, byte[] target, int targetOffset, int count) {
        this.owner.fillSubblock129(source, sourceOffset, target, targetOffset, count);
    }
}
