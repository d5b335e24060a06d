/*
 * Adapts the static TableReader.readEntryBoxes to LongRangeReaderBase, calling it with the stored
 * owner plus the record, data array, position and length.
 */
package a.a.a.x5.b.a.codec;

final class LongRangeReaderD extends LongRangeReaderBase {
    private TableReader owner;

    LongRangeReaderD(final TableReader outer, final TableReader owner ) {
        this.owner = owner;
    }

    @Override
    public final boolean readLongRange( final GlyphRecord record, final byte[] data, final long pos, final long len)
    {
        return TableReader.readEntryBoxes(owner, record, data, pos, len);
    }

}
