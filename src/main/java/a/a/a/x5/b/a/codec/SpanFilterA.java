package a.a.a.x5.b.a.codec;

/**
 * Routes readLongRange to TableReader.readImageHeader, using the codec passed as the second
 * constructor argument.
 */
final class SpanFilterA extends LongRangeReaderBase {

    private TableReader owner;

    SpanFilterA(final TableReader first, final TableReader codec) {
        super();
        owner = codec;
    }

    /**
     * The result is whatever readImageHeader returns for this owner.
     */
    @Override
    public final boolean readLongRange(final GlyphRecord record, final byte[] data, final long start, final long end) {
        return TableReader.readImageHeader(owner, record, data, start, end);
    }
}
