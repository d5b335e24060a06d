/*
 * Converts a CountRecordE to and from a single 32-bit count. read builds a CountRecordE from the
 * record in slot 0, sets the count, stores the node back in that slot and returns true.
 */
package codec.operand;

import image.region.Cursor2;
import image.region.TileCache;
import app.protocol.handlers.PacketHandler;
import app.io.BinaryReader;
import app.io.BinaryWriter;
import a.a.a.x5.b.a.convert.ValueConverter;
import app.protocol.packets.BaseRecord;
import app.protocol.packets.CountRecordE;

public class ChannelCodec extends PacketHandler {
    @Override // app.protocol.handlers.PacketHandler
    public void process(BaseRecord baseRecord, BinaryWriter binaryWriter, Cursor2 cursor2) {
        binaryWriter.writeInt32(ValueConverter.coerce(baseRecord, CountRecordE.class).getCount());
    }

    @Override // app.protocol.handlers.PacketHandler
    public boolean read(BaseRecord[] baseRecordArr, BinaryReader binaryReader, TileCache tileCache) {
        CountRecordE pointNode = new CountRecordE(baseRecordArr[0]);
        pointNode.setCount(binaryReader.readInt32());
        baseRecordArr[0] = pointNode;
        return true;
    }
}
