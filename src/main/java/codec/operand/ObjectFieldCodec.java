/*
 * Round-trips the background color of a CountRecordI through ColorIo. The write side coerces the
 * record, and the read side wraps records[0] in a new CountRecordI and stores it back there.
 */
package codec.operand;

import a.a.a.x5.b.a.convert.ValueConverter;
import app.io.BinaryReader;
import app.io.BinaryWriter;
import app.pdf.stream2.ColorIo;
import app.protocol.handlers.PacketHandler;
import app.protocol.packets.BaseRecord;
import app.protocol.packets.CountRecordI;
import image.region.Cursor2;
import image.region.TileCache;

public class ObjectFieldCodec extends PacketHandler {
    @Override
    public void process(BaseRecord record, BinaryWriter writer, Cursor2 cursor) {
        ColorIo.writeColor(writer, ValueConverter.coerce(record, CountRecordI.class).getBackgroundColor());
    }

    @Override
    public boolean read(BaseRecord[] records, BinaryReader reader, TileCache cache) {
        final CountRecordI countRecordI = new CountRecordI(records[0]);
        // Reads the same color layout that writeColor emits in process.
        countRecordI.setBackgroundColor(ColorIo.readColor(reader));
        records[0] = countRecordI;
        return true;
    }
}
