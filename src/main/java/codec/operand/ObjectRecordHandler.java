/*
 * Writes and reads a record whose only payload is one 32-bit object id; process and read handle
 * just that word, in the same form.
 */
package codec.operand;

import a.a.a.x5.b.a.convert.ValueConverter;
import app.io.BinaryReader;
import app.io.BinaryWriter;
import app.protocol.handlers.PacketHandler;
import app.protocol.packets.BaseRecord;
import app.protocol.packets.ObjectRecord;
import image.region.Cursor2;
import image.region.TileCache;

public class ObjectRecordHandler extends PacketHandler {
    @Override
    public void process(BaseRecord record, BinaryWriter writer, Cursor2 cursor) {
        ObjectRecord r = ValueConverter.coerce(record, ObjectRecord.class);
        writer.writeInt32(r.getObjectId());
    }
    @Override
    public boolean read(BaseRecord[] records, BinaryReader reader, TileCache cache) {
        // The result takes the place of the base record in records[0].
        ObjectRecord r = new ObjectRecord(records[0]);
        r.setObjectId(reader.readInt32());
        records[0] = r;
        return true;
    }
}
