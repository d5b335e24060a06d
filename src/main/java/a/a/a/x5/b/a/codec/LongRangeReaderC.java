/*
 * Routes LongRangeReaderBase.readLongRange to the static TableReader.readComponentMapping, passing
 * the stored owner ahead of record, data, pos and len.
 */
package a.a.a.x5.b.a.codec;

final class LongRangeReaderC extends LongRangeReaderBase {
    private TableReader owner;

    LongRangeReaderC(final TableReader outer, final TableReader owner )
    {
        this.owner = owner;
    }
    @Override
    public final boolean readLongRange( final GlyphRecord record, final byte[] data, final long pos, final long len )
    {
        return TableReader.readComponentMapping(owner, record, data, pos, len);
    }
}
