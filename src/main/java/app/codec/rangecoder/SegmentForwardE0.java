package app.codec.rangecoder;

/**
 * Passes arguments unchanged to owner.predictChromaTrueMotion and ignores the outer argument.
 */
final class SegmentForwardE0 extends SegmentCoder.LiteralCopyOp {
    private SegmentCoder owner;

    SegmentForwardE0(SegmentCoder outer, SegmentCoder owner) {
        this.owner = owner;
    }

    @Override
    public final void copy(byte[] data, int offset, int count) {
        this.owner.predictChromaTrueMotion(data, offset, count);
    }
}
