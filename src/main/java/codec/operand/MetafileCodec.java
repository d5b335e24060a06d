/*
 * Round-trips one integer point, the origin of a LabelNode, through PairArrayReader's single-pair
 * helpers. read builds a LabelNode from records[0], sets the origin and puts the node back in that
 * slot.
 */
package codec.operand;

import a.a.a.x5.b.a.convert.ValueConverter;
import app.io.BinaryReader;
import app.io.BinaryWriter;
import app.imaging.IntPoint;
import app.pdf.stream2.PairArrayReader;
import app.protocol.handlers.PacketHandler;
import app.protocol.packets.BaseRecord;
import app.protocol.packets.LabelNode;
import image.region.Cursor2;
import image.region.TileCache;

public class MetafileCodec extends PacketHandler {
    @Override
    public void process(BaseRecord record, BinaryWriter writer, Cursor2 cursor) {
        final IntPoint pair = ValueConverter.coerce(record, LabelNode.class).getOrigin();
        PairArrayReader.writePair(writer, pair);
    }

    @Override
    public boolean read(BaseRecord[] records, BinaryReader reader, TileCache cache) {
        final LabelNode labelNode = new LabelNode(records[0]);
        // Mirrors writePair in process, so read consumes exactly what was written.
        labelNode.setOrigin(PairArrayReader.readPair(reader));
        records[0] = labelNode;
        return true;
    }
}
