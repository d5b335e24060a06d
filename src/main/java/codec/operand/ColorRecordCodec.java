/*
 * Round-trips one 32-bit integer, the background mode of a ColorNode. process writes it, and read
 * reads it into a ColorNode built from records[0], which then replaces that array slot.
 */
package codec.operand;

import a.a.a.x5.b.a.convert.ValueConverter;
import app.io.BinaryReader;
import app.io.BinaryWriter;
import app.protocol.handlers.PacketHandler;
import app.protocol.packets.BaseRecord;
import app.protocol.packets.ColorNode;
import image.region.Cursor2;
import image.region.TileCache;

public class ColorRecordCodec extends PacketHandler
{
    @Override
    public void process(BaseRecord record, BinaryWriter writer, Cursor2 cursor) {
        writer.writeInt32(ValueConverter.coerce(record, ColorNode.class).getBackgroundMode());
    }

    @Override
    public boolean read(BaseRecord[] records, BinaryReader reader, TileCache cache) {
        final ColorNode colorNode = new ColorNode(records[0]);
        // Reads the same four bytes that process writes, which keeps the two directions symmetric.
        colorNode.setBackgroundMode(reader.readInt32());
        records[0] = colorNode;
        return true;
    }
}
