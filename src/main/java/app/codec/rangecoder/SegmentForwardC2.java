package app.codec.rangecoder;

/**
 * Passes arguments unchanged to owner.predictChromaHorizontal and ignores the outer argument.
 */
final class SegmentForwardC2 extends SegmentCoder.RunCopyOp {
    private SegmentCoder owner;

    SegmentForwardC2(SegmentCoder outer, SegmentCoder owner) {
        this.owner = owner;
    }

    @Override
    public final void copy(byte[] data, int offset, int count) {
        this.owner.predictChromaHorizontal(data, offset, count);
    }
}
