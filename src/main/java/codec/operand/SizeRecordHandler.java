/*
 * Writes and reads a record holding one point as two 32-bit words, x first and then y.
 */
package codec.operand;

import a.a.a.x5.b.a.convert.ValueConverter;
import app.imaging.IntPoint;
import app.io.BinaryReader;
import app.io.BinaryWriter;
import app.protocol.handlers.PacketHandler;
import app.protocol.packets.BaseRecord;
import app.protocol.packets.SizeRecord;
import image.region.Cursor2;
import image.region.TileCache;

public class SizeRecordHandler extends PacketHandler {
    @Override
    public void process(BaseRecord record, BinaryWriter writer, Cursor2 cursor) {
        SizeRecord r = ValueConverter.coerce(record, SizeRecord.class);
        // x is written before y, the same order read uses.
        writer.writeInt32(r.getValue().getX());
        writer.writeInt32(r.getValue().getY());
    }
    @Override
    public boolean read(BaseRecord[] records, BinaryReader reader, TileCache cache) {
        SizeRecord r = new SizeRecord(records[0]);
        int x = reader.readInt32();
        int y = reader.readInt32();
        IntPoint p = new IntPoint(x, y);
        r.setValue(p);
        records[0] = r;
        return true;
    }
}
