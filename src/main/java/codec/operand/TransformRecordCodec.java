/*
 * Round-trips two 32-bit integers, the first and second fields of a PairRecordB, as eight bytes in
 * a fixed order. read builds a PairRecordB from records[0], fills both fields and stores it back
 * in that slot.
 */
package codec.operand;

import a.a.a.x5.b.a.convert.ValueConverter;
import app.io.BinaryReader;
import app.io.BinaryWriter;
import app.protocol.handlers.PacketHandler;
import app.protocol.packets.BaseRecord;
import app.protocol.packets.PairRecordB;
import image.region.Cursor2;
import image.region.TileCache;

public class TransformRecordCodec extends PacketHandler {

    @Override
    public void process(BaseRecord record, BinaryWriter writer, Cursor2 cursor) {
        final PairRecordB pairRecordB = ValueConverter.coerce(record, PairRecordB.class);

        writer.writeInt32(pairRecordB.getFirst());
        writer.writeInt32(pairRecordB.getSecond());
    }

    @Override
    public boolean read(BaseRecord[] records, BinaryReader reader, TileCache cache) {
        final PairRecordB pairRecordB = new PairRecordB(records[0]);

        // The order must match process: first, then second.
        pairRecordB.setFirst(reader.readInt32());
        pairRecordB.setSecond(reader.readInt32());

        records[0] = pairRecordB;
        return true;
    }
}
