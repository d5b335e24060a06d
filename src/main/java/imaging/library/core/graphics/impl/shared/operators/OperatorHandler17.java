/*
 * Writes and reads the UTF-16 poly-text record: the bounds, a count, the x and y scale, the number
 * of text entries, then each entry through EntryCodec with two bytes per character. EntryCodec
 * handles entry offsets relative to the record start, which both sides take as 8 bytes before the
 * stream position on entry.
 */
package imaging.library.core.graphics.impl.shared.operators;

import java.util.ArrayList;
import java.util.List;

import app.codec.EntryCodec;
import app.convert.ArgumentOutOfRangeException;
import app.io.BinaryReader;
import app.io.BinaryWriter;
import app.pdf.stream2.RectCodec;
import app.protocol.handlers.PacketHandler;
import app.protocol.packets.BaseRecord;
import app.protocol.packets.ScaledMesh2Packet;
import image.region.Cursor2;
import image.region.TileCache;
import xmp.model.EntryRecord;

/**
 * Type 97 (poly text output, UTF-16): the layout of type 96 (GroupRecordHandler) with two bytes
 * per character.
 */
public class OperatorHandler17 extends PacketHandler {
    @Override
    public void process(BaseRecord record, BinaryWriter writer, Cursor2 cursor) {
        ScaledMesh2Packet g = (ScaledMesh2Packet)record;
        EntryRecord[] arr = g.getItems();
        // With more than one entry nothing is written: cursor.offset is set to 2 and the method
        // returns before touching the writer.
        if(arr.length > 1) {
            cursor.offset = 2;
            return;
        }

        long recordStart = writer.getBaseStream().getPosition() - 8L;
        RectCodec.writeRect(writer, g.getBuffer());
        // getCount is a field of its own, separate from the entry count written a few lines
        // further on.
        writer.writeInt32(g.getCount());
        writer.writeFloat(g.getScaleX());
        writer.writeFloat(g.getScaleY());
        writer.writeInt32(arr.length);

        // One codec serves every entry, with the record start for offsets and 2 as the character
        // width in bytes.
        EntryCodec entryCodec = new EntryCodec(recordStart, 2);
        for(int i = 0; i < arr.length; i++) {
            entryCodec.write(writer, arr[i]);
        }
    }
    @Override
    public boolean read(BaseRecord[] records, BinaryReader reader, TileCache cache) {
        long recordStart = reader.getBaseStream().getPosition() - 8L;
        ScaledMesh2Packet g = new ScaledMesh2Packet(records[0]);
        g.copyBufferTo(RectCodec.readRect(reader));
        g.setCount(reader.readInt32());
        g.setScaleX(reader.readFloat());
        g.setScaleY(reader.readFloat());
        int count = reader.readInt32();
        // A negative entry count is rejected before any entry is read.
        if(count < 0) {
            throw new ArgumentOutOfRangeException("count");
        }
        List<EntryRecord> items = new ArrayList<EntryRecord>();
        for(int i = 0; i < count; i++) {
            // A fresh codec is made for each entry, each with the same record start and two-byte
            // characters.
            items.add(new EntryCodec(recordStart, 2).read(reader));
        }
        EntryRecord[] arr = items.toArray(new EntryRecord[0]);
        g.setItems(arr);
        records[0] = g;
        return true;
    }
}
