/*
 * Adapts TableReader.readPendingHeader to LongRangeReaderBase, calling it with the kept
 * TableReader and the record, data and long range unchanged.
 */
package a.a.a.x5.b.a.codec;

/**
 * ChunkReaderA - forwards range reads to its owning TableReader.
 */
final class ChunkReaderA extends LongRangeReaderBase {

    /**
     * Only copyFromA is stored; outer is not kept.
     */
    ChunkReaderA(TableReader outer, TableReader copyFromA) {
        this.owner = copyFromA;
    }
    
    private TableReader owner;

    @Override
    public final boolean readLongRange(GlyphRecord record, byte[] data, long start, long end) {
        return TableReader.readPendingHeader(this.owner, record, data, start, end);
    }
}
