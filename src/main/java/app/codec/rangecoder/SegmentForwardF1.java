package app.codec.rangecoder;

/**
 * Passes arguments unchanged to owner.fillChroma127 and ignores the outer argument.
 */
final class SegmentForwardF1 extends SegmentCoder.LiteralCopyOp {
    private SegmentCoder owner;

    SegmentForwardF1(SegmentCoder outer, SegmentCoder owner) {
        this.owner = owner;
    }

    @Override
    public final void copy(byte[] data, int offset, int count) {
        this.owner.fillChroma127(data, offset, count);
    }
}
