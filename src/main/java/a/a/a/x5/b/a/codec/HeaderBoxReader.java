/*
 * Passes a header box's byte range, together with the TableReader given as owner, to
 * TableReader.readHeaderBoxes, which reads the boxes inside it.
 */
package a.a.a.x5.b.a.codec;

/**
 * HeaderBoxReader - forwards the header box's range to its owning TableReader, which reads the
 * child boxes.
 */
final class HeaderBoxReader extends LongRangeReaderBase {

    private TableReader owner;

    HeaderBoxReader(TableReader outer, TableReader owner) {
        this.owner = owner;
    }

    @Override
    public final boolean readLongRange(GlyphRecord record, byte[] data, long start, long end) {
        return TableReader.readHeaderBoxes(this.owner, record, data, start, end);
    }
}
