package a.a.a.x5.b.a.codec;

/**
 * Routes readLongRange to SegmentCodec.checkLongSpanA, using the codec passed as the second
 * constructor argument.
 */
final class SpanFilterA extends LongRangeReaderBase {

    private SegmentCodec owner;

    SpanFilterA(final SegmentCodec first, final SegmentCodec codec) {
        super();
        owner = codec;
    }

    /**
     * The result is whatever checkLongSpanA returns for this owner.
     */
    @Override
    public final boolean readLongRange(final GlyphRecord record, final byte[] data, final long start, final long end) {
        return SegmentCodec.checkLongSpanA(owner, record, data, start, end);
    }
}
