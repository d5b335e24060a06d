package app.codec.rangecoder;

/**
 * Passes arguments unchanged to owner.predictChromaDcLeft and ignores the outer argument.
 */
final class SegmentForwardE1 extends SegmentCoder.LiteralCopyOp {
    private SegmentCoder owner;

    SegmentForwardE1(SegmentCoder outer, SegmentCoder owner) {
        this.owner = owner;
    }

    @Override
    public final void copy(byte[] data, int offset, int count) {
        this.owner.predictChromaDcLeft(data, offset, count);
    }
}
