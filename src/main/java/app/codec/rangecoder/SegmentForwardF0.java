package app.codec.rangecoder;

/**
 * Passes arguments unchanged to owner.fillChroma128 and ignores the outer argument.
 */
final class SegmentForwardF0 extends SegmentCoder.RunCopyOp {
    private SegmentCoder owner;

    SegmentForwardF0(SegmentCoder outer, SegmentCoder owner) {
        this.owner = owner;
    }

    @Override
    public final void copy(byte[] data, int offset, int count) {
        this.owner.fillChroma128(data, offset, count);
    }
}
