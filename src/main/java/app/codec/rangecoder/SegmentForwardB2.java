package app.codec.rangecoder;

/**
 * Calls static SegmentCoder.predictChromaDc and keeps no coder reference at all.
 */
final class SegmentForwardB2 extends SegmentCoder.RunCopyOp {
    SegmentForwardB2(SegmentCoder outer) {
    }

    @Override
    public final void copy(byte[] data, int offset, int count) {
        SegmentCoder.predictChromaDc(data, offset, count);
    }
}
