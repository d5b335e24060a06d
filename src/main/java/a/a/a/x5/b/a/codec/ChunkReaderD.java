/*
 * Adapts TableReader.readHeaderBoxes to LongRangeReaderBase, passing the kept TableReader, record,
 * data and range through unchanged.
 */
package a.a.a.x5.b.a.codec;

final class ChunkReaderD extends LongRangeReaderBase {

    /**
     * Only copyFromA is stored; outer is not kept.
     */
    ChunkReaderD(TableReader outer, TableReader copyFromA) {
        this.owner = copyFromA;
    }
    
    private TableReader owner;

    @Override
    public final boolean readLongRange(GlyphRecord record, byte[] data, long start, long end) {
        return TableReader.readHeaderBoxes(this.owner, record, data, start, end);
    }
}
