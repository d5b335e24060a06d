/*
 * Encodes an ArrayNode as a rectangle transform, a 32-bit child count and that many point pairs,
 * in the same order on write and on read. read replaces records[0] with the newly built ArrayNode.
 */
package codec.operand;

import a.a.a.x5.b.a.convert.ValueConverter;
import app.io.BinaryReader;
import app.io.BinaryWriter;
import app.pdf.stream2.PairArrayReader;
import app.pdf.stream2.RectCodec;
import app.protocol.handlers.PacketHandler;
import app.protocol.packets.ArrayNode;
import app.protocol.packets.BaseRecord;
import image.region.Cursor2;
import image.region.TileCache;

public class PathRecordCodec extends PacketHandler {

    @Override
    public void process(BaseRecord record, BinaryWriter writer, Cursor2 cursor) {
        final ArrayNode arrayNode = ValueConverter.coerce(record, ArrayNode.class);
        RectCodec.writeRect(writer, arrayNode.getTransform());
        // Writing the count ahead of the pairs is what lets read size the array.
        writer.writeInt32(arrayNode.getChildren().length);
        PairArrayReader.writePairs(writer, arrayNode.getChildren());
    }

    @Override
    public boolean read(BaseRecord[] records, BinaryReader reader, TileCache cache) {
        ArrayNode arrayNode = new ArrayNode(records[0]);
        arrayNode.copyTransformTo(RectCodec.readRect(reader));
        
        // Example: a count of 5 reads five pairs; the value is passed on without a range check.
        int count = reader.readInt32();
        arrayNode.setChildren(PairArrayReader.readPairs(count, reader));

        records[0] = arrayNode;
        return true;
    }
}
