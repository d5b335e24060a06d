/*
 * Reads and writes a fixed 16-byte block: three 32-bit fields of an IntTripleRecord and then a
 * fourth value, which is zero on write and skipped on read.
 */
package codec.operand;

import app.io.BinaryReader;
import app.io.BinaryWriter;
import app.protocol.handlers.PacketHandler;
import app.protocol.packets.BaseRecord;
import app.protocol.packets.IntTripleRecord;
import image.region.Cursor2;
import image.region.TileCache;

public class RecordHeaderCodec extends PacketHandler {
    @Override
    public void process(BaseRecord record, BinaryWriter writer, Cursor2 cursor) {
        // The record is wrapped in a new IntTripleRecord rather than coerced, and the three values
        // written come from that wrapper.
        final IntTripleRecord intTripleRecord = new IntTripleRecord(record);
        writer.writeInt32(intTripleRecord.getFirst());
        writer.writeInt32(intTripleRecord.getSecond());
        writer.writeInt32(intTripleRecord.getThird());
        // unused field, always written as zero
        writer.writeInt32(0);
    }

    @Override
    public boolean read(BaseRecord[] records, BinaryReader reader, TileCache cache) {
        final IntTripleRecord intTripleRecord = new IntTripleRecord(records[0]);
        // The field order must match process exactly: first, second, third, then the fourth value.
        intTripleRecord.setFirst(reader.readInt32());
        intTripleRecord.setSecond(reader.readInt32());
        intTripleRecord.setThird(reader.readInt32());
        // unused field, value is discarded
        reader.readInt32();
        records[0] = intTripleRecord;
        return true;
    }
}
