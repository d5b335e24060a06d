package app.codec.rangecoder;

/**
 * Passes arguments unchanged to owner.predictChromaDcTop and ignores the outer argument.
 */
final class SegmentForwardE2 extends SegmentCoder.RunCopyOp {
    private SegmentCoder owner;

    SegmentForwardE2(SegmentCoder outer, SegmentCoder owner) {
        this.owner = owner;
    }

    @Override
    public final void copy(byte[] data, int offset, int count) {
        this.owner.predictChromaDcTop(data, offset, count);
    }
}
