package app.codec.rangecoder;

/**
 * Passes arguments unchanged to owner.fillChroma129 and ignores the outer argument.
 */
final class SegmentForwardF2 extends SegmentCoder.RunCopyOp {
    private SegmentCoder owner;

    SegmentForwardF2(SegmentCoder outer, SegmentCoder owner) {
        this.owner = owner;
    }

    @Override
    public final void copy(byte[] data, int offset, int count) {
        this.owner.fillChroma129(data, offset, count);
    }
}
