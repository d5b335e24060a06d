/*
 * Round-trips the extent of a HandleRecordA as a size value through SizeCodec. read wraps
 * records[0] in a new HandleRecordA, fills its extent and stores it back in the same slot.
 */
package codec.operand;

import a.a.a.x5.b.a.convert.ValueConverter;
import app.io.BinaryReader;
import app.io.BinaryWriter;
import app.pdf.stream2.SizeCodec;
import app.protocol.handlers.PacketHandler;
import app.protocol.packets.BaseRecord;
import app.protocol.packets.HandleRecordA;
import image.region.Cursor2;
import image.region.TileCache;

public class FontFamilyCodec extends PacketHandler {
    @Override
    public void process(BaseRecord record, BinaryWriter writer, Cursor2 cursor) {

        SizeCodec.writeSize(writer, ValueConverter.coerce(record, HandleRecordA.class).getExtent());
    }

    @Override
    public boolean read(BaseRecord[] records, BinaryReader reader, TileCache cache) {
        final HandleRecordA sampler = new HandleRecordA(records[0]);

        // Reads exactly what writeSize produced in process, so the two directions stay in step.
        sampler.setExtent(SizeCodec.readSize(reader));

        records[0] = sampler;
        return true;
    }
}
