/*
 * Reads a record that carries no decoded fields: it builds a ClipRecord from the base record, then
 * skips a length-prefixed block of bytes.
 */
package codec.operand;

import app.io.BinaryReader;
import app.protocol.handlers.PacketHandler;
import app.protocol.packets.BaseRecord;
import app.protocol.packets.ClipRecord;
import image.region.TileCache;

public class ClipRecordCodec extends PacketHandler {

    @Override
    public boolean read(BaseRecord[] records, BinaryReader reader, TileCache cache) {
        final ClipRecord clipRecord = new ClipRecord(records[0]);
        int zeroMaybe = reader.readInt32();
        // A zero or negative length skips nothing, so the stream stays just after the prefix.
        if (zeroMaybe > 0) {
            reader.readBytes(zeroMaybe);
        }
        records[0] = clipRecord;
        return true;
    }
}
