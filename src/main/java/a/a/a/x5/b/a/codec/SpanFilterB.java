package a.a.a.x5.b.a.codec;

/**
 * Routes readLongRange to SegmentCodec.checkLongSpanB, using the codec passed as the second
 * constructor argument.
 */
final class SpanFilterB extends LongRangeReaderBase {

    private SegmentCodec owner;

    SpanFilterB(final SegmentCodec first, final SegmentCodec codec) {
        super();
        owner = codec;
    }

    @Override
    public final boolean readLongRange(final GlyphRecord record, final byte[] data, final long start, final long end) {
        return SegmentCodec.checkLongSpanB(owner, record, data, start, end);
    }
}
