/*
 * Encodes a CountRecordA as one 32-bit rop2 value. read wraps the record in slot 0 in a new
 * CountRecordA, sets the value, puts the node back in slot 0 and returns true.
 */
package codec.operand;

import image.region.Cursor2;
import image.region.TileCache;
import app.protocol.handlers.PacketHandler;
import app.io.BinaryReader;
import app.io.BinaryWriter;
import a.a.a.x5.b.a.convert.ValueConverter;
import app.protocol.packets.BaseRecord;
import app.protocol.packets.CountRecordA;

public class CurveCodec extends PacketHandler {
    @Override // app.protocol.handlers.PacketHandler
    public void process(BaseRecord baseRecord, BinaryWriter binaryWriter, Cursor2 cursor2) {
        binaryWriter.writeInt32(ValueConverter.coerce(baseRecord, CountRecordA.class).getRop2());
    }

    @Override // app.protocol.handlers.PacketHandler
    public boolean read(BaseRecord[] baseRecordArr, BinaryReader binaryReader, TileCache tileCache) {
        CountRecordA countRecordA = new CountRecordA(baseRecordArr[0]);
        countRecordA.setRop2(binaryReader.readInt32());
        baseRecordArr[0] = countRecordA;
        return true;
    }
}
