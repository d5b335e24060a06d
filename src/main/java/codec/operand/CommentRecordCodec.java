/*
 * Static helpers that write and read a list of nested records held by an EntryListPacket, handing
 * the per-record work to RecordWriter and RecordReader. Reading takes the kind and the record
 * count from the caller rather than from the stream, then reads exactly that many nested records.
 */
package codec.operand;

import a.a.a.x5.b.a.convert.ValueConverter;
import app.io.BinaryReader;
import app.io.BinaryWriter;
import app.lib.core.engine.formats.shared.belvatra.RecordReader;
import app.lib.core.engine.formats.shared.belvatra.RecordWriter;
import app.fax.records.RecordBase;
import app.protocol.packets.BaseRecord;
import app.protocol.packets.EntryListPacket;
import app.debug.Log2;
import image.region.Cursor2;
import image.region.TileCache;

public final class CommentRecordCodec {

    public static void drawComment(BaseRecord record, BinaryWriter writer, Cursor2 cursor) {
        final EntryListPacket entryListPacket = ValueConverter.coerce(record, EntryListPacket.class);
        new RecordWriter(writer, cursor).writeRecords(entryListPacket.getEntries());
    }

    /**
     * p1 becomes the kind and p2 the number of nested records to read; buffer is passed on to
     * RecordReader.
     */
    public static boolean readComment(BaseRecord[] arr, BinaryReader reader, int p1, int p2, TileCache buffer) {
        final EntryListPacket entryListPacket = new EntryListPacket(arr[0]);
        entryListPacket.setKind(p1);
        entryListPacket.setCount(p2);
        Log2.requireTrueMessage(entryListPacket.getEntries() == null, "Emf+ comment record is not empty.");
        RecordBase[] recordsEx = new RecordReader(buffer, reader).readRecords(entryListPacket.getCount());
        // A null result becomes an empty array, so getEntries() can be dereferenced safely in the
        // return below.
        if (recordsEx == null) {
            recordsEx = new RecordBase[0];
        }
        entryListPacket.setEntries(recordsEx);
        arr[0] = entryListPacket;
        // Returns true only when at least one nested record was read; with zero entries it returns
        // false, although arr[0] has still been replaced.
        return entryListPacket.getEntries().length > 0;
    }
}
