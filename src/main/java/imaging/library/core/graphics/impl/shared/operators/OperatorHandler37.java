/*
 * Converts a scale-viewport-extent record: four 32-bit values kept in RecordA's first to fourth
 * fields.
 */
package imaging.library.core.graphics.impl.shared.operators;

import image.region.Cursor2;
import image.region.TileCache;
import app.protocol.handlers.PacketHandler;
import app.io.BinaryReader;
import app.io.BinaryWriter;
import a.a.a.x5.b.a.convert.ValueConverter;
import app.protocol.packets.BaseRecord;
import app.protocol.packets.RecordA;

/**
 * Type 31 (scale viewport extent): x numerator, x denominator, y numerator, y denominator.
 */
public class OperatorHandler37 extends PacketHandler {
    @Override
    public void process(BaseRecord record, BinaryWriter writer, Cursor2 cursor) {
        RecordA r = ValueConverter.coerce(record, RecordA.class);
        // The field order is the layout. For ratios 2/1 in x and 3/1 in y, the stream holds 2, 1,
        // 3, 1.
        writer.writeInt32(r.getFirst());
        writer.writeInt32(r.getSecond());
        writer.writeInt32(r.getThird());
        writer.writeInt32(r.getFourth());
    }

    @Override
    public boolean read(BaseRecord[] records, BinaryReader reader, TileCache cache) {
        RecordA r = new RecordA(records[0]);
        // Read back in exactly the order process writes them, so each field lands where it came
        // from.
        r.setFirst(reader.readInt32());
        r.setSecond(reader.readInt32());
        r.setThird(reader.readInt32());
        r.setFourth(reader.readInt32());
        records[0] = r;
        return true;
    }
}
