/*
 * Encodes a CountRecordB as one 32-bit stretch-blt mode. read wraps the record in slot 0 in a new
 * CountRecordB, sets the mode, puts the node back in slot 0 and returns true.
 */
package codec.operand;

import image.region.Cursor2;
import image.region.TileCache;
import app.protocol.handlers.PacketHandler;
import app.io.BinaryReader;
import app.io.BinaryWriter;
import a.a.a.x5.b.a.convert.ValueConverter;
import app.protocol.packets.BaseRecord;
import app.protocol.packets.CountRecordB;

public class ThresholdCodec extends PacketHandler {
    @Override // app.protocol.handlers.PacketHandler
    public void process(BaseRecord baseRecord, BinaryWriter binaryWriter, Cursor2 cursor2) {
        binaryWriter.writeInt32(ValueConverter.coerce(baseRecord, CountRecordB.class).getStretchBltMode());
    }

    @Override // app.protocol.handlers.PacketHandler
    public boolean read(BaseRecord[] baseRecordArr, BinaryReader binaryReader, TileCache tileCache) {
        CountRecordB countRecordB = new CountRecordB(baseRecordArr[0]);
        countRecordB.setStretchBltMode(binaryReader.readInt32());
        baseRecordArr[0] = countRecordB;
        return true;
    }
}
