/*
 * Writes and reads a record whose only payload is one 32-bit map-mode word; both methods handle
 * just that word.
 */
package codec.operand;

import a.a.a.x5.b.a.convert.ValueConverter;
import app.io.BinaryReader;
import app.io.BinaryWriter;
import app.protocol.handlers.PacketHandler;
import app.protocol.packets.BaseRecord;
import app.protocol.packets.ClipRecord;
import image.region.Cursor2;
import image.region.TileCache;

public class ClipRecordHandler extends PacketHandler {
    @Override
    public void process(BaseRecord record, BinaryWriter writer, Cursor2 cursor) {
        ClipRecord r = ValueConverter.coerce(record, ClipRecord.class);
        writer.writeInt32(r.getMapMode());
    }
    @Override
    public boolean read(BaseRecord[] records, BinaryReader reader, TileCache cache) {
        // Wraps the incoming base record and replaces it in records[0], the slot every handler
        // here uses to return its result.
        ClipRecord r = new ClipRecord(records[0]);
        r.setMapMode(reader.readInt32());
        records[0] = r;
        return true;
    }
}
