package app.codec.rangecoder;

/**
 * Passes arguments unchanged to owner.predictChromaVertical and ignores the outer argument.
 */
final class SegmentForwardD2 extends SegmentCoder.LiteralCopyOp {
    private SegmentCoder owner;

    SegmentForwardD2(SegmentCoder outer, SegmentCoder owner) {
        this.owner = owner;
    }

    @Override
    public final void copy(byte[] data, int offset, int count) {
        this.owner.predictChromaVertical(data, offset, count);
    }
}
