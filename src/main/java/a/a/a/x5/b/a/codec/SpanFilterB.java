package a.a.a.x5.b.a.codec;

/**
 * Routes readLongRange to TableReader.readColourSpec, using the codec passed as the second
 * constructor argument.
 */
final class SpanFilterB extends LongRangeReaderBase {

    private TableReader owner;

    SpanFilterB(final TableReader first, final TableReader codec) {
        super();
        owner = codec;
    }

    @Override
    public final boolean readLongRange(final GlyphRecord record, final byte[] data, final long start, final long end) {
        return TableReader.readColourSpec(owner, record, data, start, end);
    }
}
