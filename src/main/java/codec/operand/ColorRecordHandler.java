/*
 * Writes and reads a record carrying a single extent value, with DimensionCodec doing the encoding
 * both ways. process and read are exact mirrors, so changing the codec changes both.
 */
package codec.operand;

import app.emf.plus.codec.DimensionCodec;
import a.a.a.x5.b.a.convert.ValueConverter;
import app.io.BinaryReader;
import app.io.BinaryWriter;
import app.protocol.handlers.PacketHandler;
import app.protocol.packets.BaseRecord;
import app.protocol.packets.RootNode;
import image.region.Cursor2;
import image.region.TileCache;

public class ColorRecordHandler extends PacketHandler {
    @Override
    public void process(BaseRecord record, BinaryWriter writer, Cursor2 cursor) {
        RootNode node = ValueConverter.coerce(record, RootNode.class);
        DimensionCodec.write(node.getExtent(), writer);
    }
    @Override
    public boolean read(BaseRecord[] records, BinaryReader reader, TileCache cache) {
        // The parsed node takes the place of the base record in records[0].
        RootNode node = new RootNode(records[0]);
        node.setExtent(DimensionCodec.read(reader));
        records[0] = node;
        return true;
    }
}
